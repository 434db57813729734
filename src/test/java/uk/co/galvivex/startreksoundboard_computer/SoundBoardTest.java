/*
 * Runs the app's loading and board activities under Robolectric through the AppStart helpers and
 * checks the saved sound table, the toasts, the sorted and coloured list, playback on tap, and
 * setting a sound as ringtone from the long-press menu. The rowCount helper reads the table
 * directly, resIdOf maps a title back to its raw resource through the loading activity's
 * prepSounds, and longPress opens a row's context menu and returns its dialog.
 */
package uk.co.galvivex.startreksoundboard_computer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvivex.startreksoundboard_computer.AppStart.listOf;
import static uk.co.galvivex.startreksoundboard_computer.AppStart.openBoard;
import static uk.co.galvivex.startreksoundboard_computer.AppStart.startLoading;
import static uk.co.galvivex.startreksoundboard_computer.AppStart.titleAt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import uk.co.galvivex.soundboardlib.DatabaseManager;
import uk.co.galvivex.soundboardlib.Sound;

@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest {
	/**
	 * The Robolectric application context, used both to count rows and to seed an older table
	 * before the app starts.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Counts the rows through its own DatabaseManager and closes the cursor and the manager before
	 * returning.
	 */
	private int rowCount() {
		DatabaseManager dbM = new DatabaseManager(context);
		Cursor c = dbM.getAllSoundsCursor();
		int count = c.getCount();
		c.close();
		dbM.close();
		return count;
	}

	/**
	 * Searches prepSounds in order for the title. It throws instead of returning a default, so a
	 * title with no sound fails the test at this point.
	 */
	private static int resIdOf(Activity loading, String title) {
		for (Sound sound : ((ActivityLoading) loading).prepSounds) {
			if (sound.TITLE.equals(title)) {
				return sound.RES_ID;
			}
		}
		throw new AssertionError("no sound titled " + title);
	}

	@Test
	public void firstStartSavesSoundsAndOpensBoard() throws Exception {
		Activity loading = startLoading();

		// On a fresh install all 21 rows are saved, and the toast reports all of them as new.
		assertEquals(21, rowCount());
		assertEquals("21 new sounds added", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityMain.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void laterStartKeepsRowsWithoutToast() throws Exception {
		startLoading();
		// The second start finds 21 rows already present, so the count stays the same and only the
		// first start's toast is shown.
		startLoading();

		assertEquals(21, rowCount());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void olderInstallIsRebuiltAndToastsDifference() throws Exception {
		// Seeds 17 placeholder rows with resource id 0 to act as an older install. After the start
		// the table holds 21 rows, and the toast reports the difference: 21 - 17 = 4.
		DatabaseManager dbM = new DatabaseManager(context);
		for (int i = 0; i < 17; i++) {
			dbM.addSound(new Sound("Old sound " + i, 0));
		}
		dbM.close();

		startLoading();

		assertEquals(21, rowCount());
		assertEquals("4 new sounds added", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boardListsSortedTitlesInAlternatingColoursWithAd() throws Exception {
		Activity loading = startLoading();
		Activity board = openBoard(loading);
		ListView lv = listOf(board);

		List<String> expected = new ArrayList<String>();
		for (Sound sound : ((ActivityLoading) loading).prepSounds) {
			expected.add(sound.TITLE);
		}
		// Titles are expected in String natural order, which is case-sensitive.
		Collections.sort(expected);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			titles.add(titleAt(lv, i));
			int colour = ((ColorDrawable) lv.getAdapter().getView(i, null, lv).getBackground())
					.getColor();
			// Even positions use lv_item_colour_1 and odd positions use lv_item_colour_2; for
			// example, row 3 is expected in lv_item_colour_2.
			assertEquals(board.getResources().getColor(
					i % 2 == 0 ? R.color.lv_item_colour_1 : R.color.lv_item_colour_2), colour);
		}
		assertEquals(expected, titles);
		// The ad container must hold exactly one view, the banner handed over by
		// TapjoyConnect.getDisplayAd.
		assertEquals(1, ((LinearLayout) board.findViewById(R.id.soundboard_linearlayout_adview))
				.getChildCount());
	}

	@Test
	public void tapPlaysThatRowsSound() throws Exception {
		// Gives every source a 1000 ms duration so the shadow player can open it. The create
		// listener records shadows in creation order, so index 0 is the first tap's player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		Activity board = openBoard(startLoading());
		ListView lv = listOf(board);

		// "Warning" is expected to sort second from last in the list.
		int position = lv.getAdapter().getCount() - 2;
		assertEquals("Warning", titleAt(lv, position));
		// The first tap makes player 0. The second tap must end that player and start a new one on
		// the Warning row's raw resource.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, position, 0);

		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(R.raw.warningprimaryshieldsfailing_ep, players.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void tapOnSoundThePlayerCannotOpenLeavesBoardRunning() throws Exception {
		// No media info provider is set here, so the player cannot open row 0's sound; the board
		// must still not finish.
		Activity board = openBoard(startLoading());
		ListView lv = listOf(board);

		lv.performItemClick(null, 0, 0);

		assertFalse(board.isFinishing());
	}

	private AlertDialog longPress(ListView lv, int position) {
		// Uses the child view at the same index as the adapter position, which matches only while
		// the list is not scrolled.
		assertTrue(lv.showContextMenuForChild(lv.getChildAt(position)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void longPressOffersAlertTypesUnderTitle() throws Exception {
		Activity board = openBoard(startLoading());
		ListView lv = listOf(board);

		AlertDialog menu = longPress(lv, 1);

		assertEquals(titleAt(lv, 1), shadowOf(menu).getTitle().toString());
		Adapter items = shadowOf(menu).getAdapter();
		String[] offered = new String[items.getCount()];
		for (int i = 0; i < offered.length; i++) {
			offered[i] = ((MenuItem) items.getItem(i)).getTitle().toString();
		}
		// The menu offers the alert types in this order, so item 0 is Ringtone.
		assertArrayEquals(new String[] { "Ringtone", "Notification", "Alarm" }, offered);
	}

	@Test
	public void choosingRingtoneSavesSoundAndSetsDefault() throws Exception {
		Activity loading = startLoading();
		Activity board = openBoard(loading);
		ListView lv = listOf(board);
		String title = titleAt(lv, 1);

		shadowOf(longPress(lv, 1)).clickOnItem(0);

		// The copy is expected under the external storage Ringtones folder, named by the row's
		// title, with bytes identical to the raw resource found through resIdOf.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"media/audio/Ringtones/" + title);
		try (InputStream raw = board.getResources().openRawResource(resIdOf(loading, title));
				InputStream copy = new FileInputStream(saved)) {
			assertArrayEquals(raw.readAllBytes(), copy.readAllBytes());
		}
		List<InsertStatement> inserts = shadowOf(board.getContentResolver()).getInsertStatements();
		// The most recent insert is the one made for the ringtone. Its flags must mark it as a
		// ringtone only.
		InsertStatement insert = inserts.get(inserts.size() - 1);
		ContentValues values = insert.getContentValues();
		assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(title, values.getAsString(MediaStore.MediaColumns.TITLE));
		assertTrue(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
		assertFalse(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
		assertFalse(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_ALARM));
		// The default ringtone is expected to be the insert URI with the id 1 appended.
		assertEquals(insert.getUri() + "/1",
				Settings.System.getString(board.getContentResolver(), Settings.System.RINGTONE));
		assertEquals(title + " set as Ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void choosingRingtoneWhenFileCannotBeWrittenSetsNothing() throws Exception {
		// A plain file is created where the Ringtones folder would go, so the sound cannot be
		// copied there.
		File ringtones = new File(Environment.getExternalStorageDirectory(), "media/audio/Ringtones");
		ringtones.getParentFile().mkdirs();
		assertTrue(ringtones.createNewFile());
		Activity board = openBoard(startLoading());

		shadowOf(longPress(listOf(board), 1)).clickOnItem(0);

		assertTrue(shadowOf(board.getContentResolver()).getInsertStatements().isEmpty());
		assertEquals(null, Settings.System.getString(board.getContentResolver(), Settings.System.RINGTONE));
		// The latest toast is still the loading toast, which shows that no "set as" toast
		// followed.
		assertEquals("21 new sounds added", ShadowToast.getTextOfLatestToast());
	}
}
