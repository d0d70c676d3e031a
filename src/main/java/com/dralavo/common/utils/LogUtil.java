/*
 * Thin wrappers over android.util.Log under one shared tag; String.valueOf turns a null message
 * into "null".
 */
package com.dralavo.common.utils;

import android.util.Log;

/**
 * 日志工具，消息可以为null（常传入e.getMessage()）
 */
public class LogUtil {

	private static final String TAG = "dralavo";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
