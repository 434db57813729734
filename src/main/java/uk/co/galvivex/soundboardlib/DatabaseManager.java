package uk.co.galvivex.soundboardlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Table Sounds has one row per sound, and rows are sorted by title when read back, so list
 * positions follow title order.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	static final String TAG = "DatabaseManager";

	static final String DB_NAME = "db_sounds_structure";
	static final int DB_VERSION = 1;
	static final String TABLE_NAME = "Sounds";
	static final String COL_ID = "_id";
	static final String COL_TITLE = "Title";
	static final String COL_FILEPATH = "Filepath";
	static final String COL_RES_ID = "ResourceID";
	static final String[] COLS_ALL = new String[] { COL_ID, COL_TITLE,
			COL_FILEPATH, COL_RES_ID };

	public DatabaseManager(Context context) {
		// Version 1 with an empty onUpgrade, so a schema change made here would not reach
		// databases already created.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is required by CursorAdapter; as an INTEGER PRIMARY KEY it is assigned on insert
		// when omitted.
		String createTableString = "CREATE TABLE " + TABLE_NAME + "(" + COL_ID
				+ " INTEGER PRIMARY KEY, " + COL_RES_ID + " INTEGER, "
				+ COL_TITLE + " TEXT, " + COL_FILEPATH + " TEXT" + ")";
		db.execSQL(createTableString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Add a new sound to the database
	 * 
	 * @param sound
	 *            Sound object to be added
	 */
	public void addSound(final Sound sound) {
		ContentValues values = new ContentValues();

		values.put(COL_TITLE, sound.TITLE);
		values.put(COL_FILEPATH, sound.getFilename());
		values.put(COL_RES_ID, sound.RES_ID);

		// No uniqueness constraint, so adding the same sound twice gives two rows.
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	/**
	 * Get a cursor of every database entry in the table
	 * 
	 * @return cursor of every entry in the table
	 */
	public Cursor getAllSoundsCursor() {
		// Sorted by title; adapter positions and getResIdForPos depend on this order.
		return getReadableDatabase().query(TABLE_NAME, COLS_ALL, null, null,
				null, null, COL_TITLE);
	}

	/**
	 * Removes all entries from the table
	 */
	public void removeAllRows() {
		getWritableDatabase().delete(TABLE_NAME, null, null);
	}

}
