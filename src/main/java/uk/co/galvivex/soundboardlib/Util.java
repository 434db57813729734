package uk.co.galvivex.soundboardlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

	/**
	 * Copies every byte of the stream to the output
	 */
	public static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			// Writes only the count just read, as the last chunk may be short.
			out.write(buffer, 0, read);
		}
	}

}
