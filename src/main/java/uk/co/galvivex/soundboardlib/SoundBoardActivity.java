/*
 * Shows a list of sounds from the sound table, and plays them or installs them as system alerts. A
 * subclass calls attachAdapterToLV after onCreate. That call queries every row ordered by title
 * and wraps the cursor in a SoundCursorAdapter. The click, context-menu and destroy handlers all
 * read back through that adapter, so they depend on it being attached first. A click plays the
 * row's raw resource through the single mp field. A context-menu choice copies the resource to
 * external storage, registers it with the media store and makes it the default ringtone,
 * notification or alarm. Tapjoy display ads are requested at creation and shown in their own
 * layout when they arrive.
 */
package uk.co.galvivex.soundboardlib;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Abstract, so a subclass supplies the row layout, colours and background through
 * attachAdapterToLV and setBackgroundImage.
 */
public abstract class SoundBoardActivity extends Activity implements
		OnItemClickListener, OnPreparedListener, TapjoyDisplayAdNotifier {
	private final String TAG = "SoundBoardActivity";
	/**
	 * One player shared by every click, so only one clip plays at a time; onDestroy releases the
	 * last one.
	 */
	MediaPlayer mp = null;
	/**
	 * Set only by attachAdapterToLV and null until then, which onDestroy checks before closing its
	 * cursor.
	 */
	SoundCursorAdapter soundCursorAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_soundboard);

		// tapjoy active ad
		TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this, this);

		// Registering the list makes a long press open the menu built in onCreateContextMenu.
		ListView lv = findViewById(R.id.soundboard_listview_content);
		this.registerForContextMenu(lv);

		// play the sound on item click
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		ListView lv = (ListView) v;
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// menuInfo carries only the list position, so the header title is read by moving the
		// adapter's cursor to that row.
		SoundCursorAdapter adapter = (SoundCursorAdapter) lv.getAdapter();
		Cursor c = adapter.getCursor();
		c.moveToPosition(acmi.position);

		menu.setHeaderTitle(c.getString(c
				.getColumnIndex(DatabaseManager.COL_TITLE)));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// The cursor is moved to the long-pressed row, and that row's title and resource id are
		// passed to setAsAlert with the type matching the chosen item.
		ListView lv = this.findViewById(R.id.soundboard_listview_content);
		SoundCursorAdapter adapter = (SoundCursorAdapter) lv.getAdapter();
		Cursor c = adapter.getCursor();
		c.moveToPosition(info.position);

		// get selected TITLE
		if (item.getItemId() == R.id.m_set_ringtone) {
			setAsAlert(c.getString(c
					.getColumnIndex(DatabaseManager.COL_TITLE)), c.getInt(c
					.getColumnIndex(DatabaseManager.COL_RES_ID)),
					RingtoneManager.TYPE_RINGTONE);

		} else if (item.getItemId() == R.id.m_set_notification) {
			setAsAlert(c.getString(c
					.getColumnIndex(DatabaseManager.COL_TITLE)), c.getInt(c
					.getColumnIndex(DatabaseManager.COL_RES_ID)),
					RingtoneManager.TYPE_NOTIFICATION);

		} else if (item.getItemId() == R.id.m_set_alarm) {
			setAsAlert(c.getString(c
					.getColumnIndex(DatabaseManager.COL_TITLE)), c.getInt(c
					.getColumnIndex(DatabaseManager.COL_RES_ID)),
					RingtoneManager.TYPE_ALARM);
		}

		// The chosen item is handled above, but the superclass result is what gets returned.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		SoundCursorAdapter adapter = (SoundCursorAdapter) l.getAdapter();
		int resID = adapter.getResIdForPos(position);

		try {
			// The previous player is released before each click creates a new one. create returns
			// null on failure, which the catch absorbs.
			if (mp != null) {
				mp.release();
			}
			mp = MediaPlayer.create(getApplicationContext(), resID);
			mp.start();

		} catch (Exception e) {
			Log.e(TAG, "media player error: " + e.getLocalizedMessage());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mp != null) {
			mp.release();
		}
		// The adapter keeps its cursor open while the list shows it, so the cursor is closed here
		// when the activity goes away.
		if (soundCursorAdapter != null) {
			soundCursorAdapter.getCursor().close();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	/**
	 * Save raw sound to Android filestructure and then register this sound
	 * with the media store and set it as the default for the given type.
	 * 
	 * @param title
	 *            title of the sound
	 * @param res_id
	 *            of the sound
	 * @param notificationType
	 *            type of ringtone to set
	 */
	private void setAsAlert(String title, int res_id, int notificationType) {

		// The clip is written to a Ringtones folder on external storage, with the title as the
		// file name. FileOutputStream replaces any existing file of that name.
		String sPath = Environment.getExternalStorageDirectory()
				+ "/media/audio/Ringtones";

		File pathFile = new File(sPath);
		pathFile.mkdirs();
		File newSoundFile = new File(sPath, title);

		/* Write the sound from resource into the new file */
		try (InputStream in = getResources().openRawResource(res_id);
				FileOutputStream out = new FileOutputStream(newSoundFile)) {

			Util.copyFile(in, out);
			out.flush();
		} catch (Exception e) {
			// On a copy failure nothing is registered or set.
			Log.e(TAG, "setAsRingtone error: " + e.toString());
			return;
		}

		// Insert it into the database

		ContentValues values = new ContentValues();
		// The media-store row describes the copied file by its absolute path and byte length, with
		// a fixed MIME type and a fixed artist.
		values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
		values.put(MediaStore.Audio.AudioColumns.ARTIST, "Star Trek");

		// Each flag is true only for its matching type; for TYPE_ALARM, for example, only IS_ALARM
		// is true and the other two are false.
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
				notificationType == RingtoneManager.TYPE_RINGTONE);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				notificationType == RingtoneManager.TYPE_NOTIFICATION);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM,
				notificationType == RingtoneManager.TYPE_ALARM);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

		// Retrieve the raw file uri
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile
				.getAbsolutePath());

		// Add the new file to the media store
		// First remove any previous entried with same title

		getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE + " = ?",
				new String[] { title });

		// Now insert in the new record
		Uri newUri = getContentResolver().insert(uri, values);

		// Finally set a ringtone from the new file
		try {
			// newUri is the row just inserted, so the default for notificationType now points at
			// the copied file. Rows with the same title were deleted first, so choosing one clip
			// repeatedly does not pile up rows for that title.
			RingtoneManager.setActualDefaultRingtoneUri(
					getApplicationContext(), notificationType, newUri);

			// Label for the confirmation toast; for any type other than the three handled it stays
			// empty, giving "<title> set as ".
			String notiType = "";
			switch (notificationType) {
			case RingtoneManager.TYPE_RINGTONE:
				notiType = "Ringtone";
				break;

			case RingtoneManager.TYPE_NOTIFICATION:
				notiType = "Notification";
				break;
			case RingtoneManager.TYPE_ALARM:
				notiType = " Default Alarm";
				break;
			}

			Toast.makeText(getApplicationContext(),
					title + " set as " + notiType, Toast.LENGTH_SHORT).show();

		} catch (Throwable t) {
			Log.e(TAG, "RingtoneManager error: " + t.getMessage());
		}

	}

	/**
	 * Builds the adapter from the subclass's row layout, title view id and two alternating row
	 * colours. The cursor goes to the adapter, which holds it until onDestroy.
	 */
	public void attachAdapterToLV(int layoutResId, int titleTVid,
			int adapterItemColour1, int adapterItemColour2) {
		ListView lv = findViewById(R.id.soundboard_listview_content);

		DatabaseManager dbM = new DatabaseManager(getApplicationContext());
		soundCursorAdapter = new SoundCursorAdapter(getApplicationContext(),
				layoutResId, titleTVid, dbM.getAllSoundsCursor(),
				adapterItemColour1, adapterItemColour2);
		lv.setAdapter(soundCursorAdapter);
		dbM.close();
	}

	/**
	 * Sets the background of the root layout of this activity
	 */
	public void setBackgroundImage(int resID) {
		findViewById(R.id.soundboard_linearlayout_root).setBackgroundResource(
				resID);
	}

	/**
	 * The container is cleared before adding, so a later ad replaces the earlier one instead of
	 * stacking beside it.
	 */
	@Override
	public void getDisplayAdResponse(View view) {

		((LinearLayout) this.findViewById(R.id.soundboard_linearlayout_adview))
				.removeAllViews();
		((LinearLayout) this.findViewById(R.id.soundboard_linearlayout_adview))
				.addView(view);
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		Log.e(TAG, "ad failed " + error);

	}

}
