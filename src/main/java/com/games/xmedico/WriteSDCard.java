package com.games.xmedico;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends result records to files on external storage; listResults reads them back.
 */
public class WriteSDCard {

	/**
	 * Appends text as one line to the file fileName in the folder folderName under the external
	 * storage directory, creating the folder when missing.
	 */
	public void writeToSDFile(String text, String fileName, String folderName) {
		File folder = new File(Environment.getExternalStorageDirectory(), folderName);
		folder.mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(folder, fileName), true);
			writer.write(new StringUtils().encodeString(text) + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
