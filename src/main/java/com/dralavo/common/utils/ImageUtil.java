/*
 * Builds a square crop intent for an image URI, and sets a left-side drawable on a TextView.
 */
package com.dralavo.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

/**
 * 图片相关
 */
public class ImageUtil {

	/**
	 * 裁剪图片的Intent：正方形，结果以extra "data"返回
	 */
	public static Intent startPhotoZoom(Activity activity, Uri uri) {
		// Asks for a 1:1 crop scaled to 150x150 pixels and returned inside the result intent. This
		// method only builds the intent; the caller starts it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		return intent;
	}

	public static void setDrawableLeft(TextView textView, int resId) {
		// Passing 0 for the other three sides clears them, and the drawable keeps its intrinsic
		// size.
		textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
