package uk.co.galvivex.soundboardlib;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;

/**
 * Subclasses fill prepSounds before calling saveRawSounds, and override the Tapjoy getters and
 * startMainActivity.
 */
public class InitializeActivity extends Activity {
	static final String TAG = "InitializeActivity";
	public ArrayList<Sound> prepSounds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_initializing);

		// tapjoyconnect
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				getTapjoyAppId(), getTapjoySecretKey());

		// Empty here; saveRawSounds copies whatever subclasses have added by the time it runs.
		prepSounds = new ArrayList<Sound>();
	}

	/**
	 * Sets the background of the root layout of this activity
	 */
	public void setBackgroundImage(int resID) {
		findViewById(R.id.initialize_linearlayout_root).setBackgroundResource(
				resID);
	}

	public String getTapjoyAppId() {
		Log.e(TAG, "getTapjoyAppId() not implemented");
		return "";
	}

	public String getTapjoySecretKey() {
		Log.e(TAG, "getTapjoySecretKey() not implemented");
		return "";
	}

	public void saveRawSounds() {
		new SavingAsyncTask().execute("");
	}

	private class SavingAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			DatabaseManager dbM = new DatabaseManager(
					getApplicationContext());

			Cursor allC = dbM.getAllSoundsCursor();
			// Only the row count is needed to decide whether to reseed, so the cursor is closed at
			// once.
			int cursorCount = allC.getCount();
			allC.close();

			int newRecordCount = 0;
			/*
			 * If empty cursor, copy prepsounds into the DB.
			 */
			if (cursorCount == 0) {
				copyAllPrepSounds(dbM);
				newRecordCount = prepSounds.size();

			} else

			/*
			 * If the table holds fewer rows than there are prepSounds then
			 * delete all the table records and copy the prepsounds back into
			 * the table.
			 */
			if (cursorCount < prepSounds.size()) {
				// A table with fewer rows than prepSounds is wiped and rebuilt, so rows are never
				// duplicated. A table with as many or more rows is left as is, even if its
				// contents differ.
				dbM.removeAllRows();

				copyAllPrepSounds(dbM);
				// Reports only the difference, e.g. 10 rows becoming 14 sounds gives "4 new sounds
				// added".
				newRecordCount = prepSounds.size() - cursorCount;

			}
			dbM.close();

			String toastText = "";
			if (newRecordCount > 0) {
				toastText = Integer.toString(newRecordCount) + " new sounds added";
			}

			// An empty string means nothing was added and no toast is shown.
			return toastText;
		}

		private void copyAllPrepSounds(DatabaseManager dbM) {
			// copy prepsounds list into table
			for (Sound prepSound : prepSounds) {
				dbM.addSound(prepSound);
			}

		}

		@Override
		protected void onPostExecute(String result) {

			if (!result.equals("")) {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
			}
			// Runs on the UI thread after the copy, whether or not a toast was shown.
			startMainActivity();
		}

	}

	/**
	 * Launches the main activity; subclasses override this
	 */
	public void startMainActivity() {
		Log.e(TAG, "startMainActivity() not implemented");
	}

}
