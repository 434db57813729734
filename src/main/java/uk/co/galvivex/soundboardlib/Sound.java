package uk.co.galvivex.soundboardlib;

/**
 * Object holding data on a sound clip
 */
public class Sound {
	public final String TITLE;
	public final int RES_ID;

	public Sound(String title, int res_id) {
		TITLE = title;
		RES_ID = res_id;

	}

	public String getFilename() {
		// Spaces become underscores, e.g. "Red Alert" gives "Red_Alert.mp3". Other characters are
		// kept.
		return TITLE.replaceAll(" ", "_") + ".mp3";
	}

}
