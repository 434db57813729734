/*
 * Binds each sound row to a view inflated from a caller-given layout. It puts the title in a
 * caller-given text view and alternates two background colours by row position. getResIdForPos
 * lets the activity turn a clicked position into its raw resource id through the same cursor.
 */
package uk.co.galvivex.soundboardlib;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SoundCursorAdapter extends CursorAdapter {
	int li_colour_1;
	int li_colour_2;
	int layout_id;
	int titleTVid;

	public SoundCursorAdapter(Context context, int resLayoutId,
			int textViewId, Cursor result_cur, int colourItem1,
			int colourItem2) {
		super(context, result_cur, FLAG_REGISTER_CONTENT_OBSERVER);
		li_colour_1 = colourItem1;
		li_colour_2 = colourItem2;
		layout_id = resLayoutId;
		titleTVid = textViewId;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView mainTV = view.findViewById(titleTVid);
		mainTV.setText(cursor.getString(cursor
				.getColumnIndex(DatabaseManager.COL_TITLE)));

		// Even positions take the first colour and odd ones the second, so rows 0, 1 and 2 get
		// colour 1, colour 2 and colour 1.
		int alternatedColour = (cursor.getPosition() % 2 == 0) ? li_colour_1
				: li_colour_2;
		view.setBackgroundColor(alternatedColour);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(layout_id, null);

		bindView(view, context, cursor);

		return view;
	}

	public int getResIdForPos(int position) {
		Cursor cursor = this.getCursor();
		// This moves the adapter's own cursor, the same one the activity's context-menu handlers
		// reposition.
		cursor.moveToPosition(position);
		return cursor.getInt(cursor
				.getColumnIndex(DatabaseManager.COL_RES_ID));
	}

}
