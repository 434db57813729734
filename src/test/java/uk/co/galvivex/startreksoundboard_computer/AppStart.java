package uk.co.galvivex.startreksoundboard_computer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric as Android would (mvn -q test -Dtest=AppStart): the launcher
 * intent, the loading screen, then the board it starts. Prints the toast and the board's titles
 * and saves the board's screen as target/board.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity board = openBoard(startLoading());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ListView lv = listOf(board);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			System.out.println(titleAt(lv, i));
		}
		View screen = board.getWindow().getDecorView();
		// Needs a laid-out decor view, since a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/board.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/board.png");
	}

	/**
	 * Starts the launcher activity with the package manager's launch intent and waits until its
	 * saving has finished and it has handed over to the next activity.
	 */
	static Activity startLoading() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Activity loading = start(launch);
		// Polls for at most 10 s, idling the main looper between sleeps so posted work runs; on
		// timeout the activity is returned still unfinished rather than failing.
		long end = System.currentTimeMillis() + 10000;
		while (!loading.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return loading;
	}

	/**
	 * Follows the intent that the loading activity started.
	 */
	static Activity openBoard(Activity loading) throws Exception {
		// Takes the intent off Robolectric's queue, so a second call sees the next one; if none
		// was started, start throws a NullPointerException.
		return start(shadowOf(loading).getNextStartedActivity());
	}

	static ListView listOf(Activity board) {
		return board.findViewById(R.id.soundboard_listview_content);
	}

	static String titleAt(ListView lv, int position) {
		// Inflates a fresh row instead of reading on-screen children, so positions outside the
		// visible part work too.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(R.id.listview_item_title)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		// Loads the class named by the intent's component; an intent without a component fails
		// here.
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(
				intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so the layout exists on
		// return.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}
}
