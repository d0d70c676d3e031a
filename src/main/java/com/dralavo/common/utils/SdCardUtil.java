/*
 * Checks whether external storage is mounted for reading and writing, and returns its root path.
 */
package com.dralavo.common.utils;

import android.os.Environment;

/**
 * 外部存储
 */
public class SdCardUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
