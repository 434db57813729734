/*
 * Main soundboard screen: after superclass setup, it reuses the loading screen's background.
 */
package uk.co.galvivex.startreksoundboard_computer;

import android.os.Bundle;

import uk.co.galvivex.soundboardlib.SoundBoardActivity;

public class ActivityMain extends SoundBoardActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
		setBackgroundImage(R.drawable.images);
		
		// Both row colours are resolved from resources and passed to the superclass.
		attachAdapterToLV(R.layout.listview_item, R.id.listview_item_title, getResources().getColor(R.color.lv_item_colour_1), getResources().getColor(R.color.lv_item_colour_2));		
    }
    
    
}
