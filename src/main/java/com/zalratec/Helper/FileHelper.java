package com.zalratec.Helper;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the reader's folders under external storage.
 */
public class FileHelper {

	private static final String TAG = "FileHelper";

	/** Creates the folder and any missing parents. */
	public static void newFolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			// The result of mkdirs is not checked, so a failure only shows when the folder is
			// used.
			folder.mkdirs();
		}
	}

	/** Creates an empty file if none exists; the folder must exist. */
	public static void newFile(String path) {
		File file = new File(path);
		try {
			if (!file.exists()) {
				// Fails with an IOException, which is only logged, when the folder is missing.
				file.createNewFile();
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
	}

	/** Copies the stream into the file, replacing its content, and closes the stream. */
	public static void write(String path, InputStream is) {
		// Both streams are closed, even on failure. FileOutputStream truncates the file, so a
		// failed copy can leave it partly written.
		try (InputStream in = is; OutputStream os = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
	}
}
