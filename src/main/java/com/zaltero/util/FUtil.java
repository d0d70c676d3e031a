/*
 * Creates a file reader wrapper of a given size, and Android Bitmaps whose pixel format is chosen
 * by a small integer code.
 */
package com.zaltero.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import com.zaltero.general.FileReadNative;

public class FUtil {

	final static int F_ALPHA_8 = 1;
	final static int F_ARGB_4444 = 2;
	final static int F_ARGB_8888 = 3;
	final static int F_RGB_565 = 4;
	
	public static FileReadNative createReadNative(int filesize) {
		FileReadNative fp = new FileReadNative(filesize);
		return fp;
	}

	/**
	 * Returns null when either dimension is 0. Otherwise, any unknown code falls back to
	 * ARGB_8888; for example, code 7 gives the same format as code 3.
	 */
	public static Bitmap createBitmap(int webPage_width, int webPage_height, int bitmapTransType) {
		Bitmap bitmap = null;
		if (webPage_width != 0 && webPage_height != 0) {
			Config config = Bitmap.Config.ARGB_8888;
			switch (bitmapTransType) {
			case F_ALPHA_8:
				config = Config.ALPHA_8;
				break;
			case F_ARGB_4444:
				config = Config.ARGB_4444;
				break;
			case F_ARGB_8888:
				config = Config.ARGB_8888;
				break;
			case F_RGB_565:
				config = Config.RGB_565;
				break;
			default:
				break;
			}
			bitmap = Bitmap.createBitmap(webPage_width, webPage_height, config);
		}
		return bitmap;
	}
	
}
