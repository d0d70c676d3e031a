/*
 * Reads and writes typed values in the app's default SharedPreferences; every call fetches the
 * preferences object again from the context.
 */
package com.dralavo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 所有设置存放在同一个默认SharedPreferences中
 */
public class SharedPreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getPrefString(Context context, String key, String defValue) {
		// A missing key returns defValue. Reading a key that was stored with a different type
		// throws ClassCastException.
		return prefs(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// apply writes in the background, so later reads see the new value at once even though it
		// may not be on disk yet.
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getPrefInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static long getPrefLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void setPrefLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}
}
