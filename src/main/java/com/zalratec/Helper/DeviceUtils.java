package com.zalratec.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Screen sizes, dp conversion and small bitmap helpers for the reader.
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** Current screen width in pixels; it follows rotation. */
	public static int getScreenWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Current screen height in pixels; it follows rotation. */
	public static int getScreenHeightPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float dip2px(Context context, float dpValue) {
		// The 0.5 rounds to nearest when the caller casts to int. For example, 10dp at density 1.5
		// gives 15.5, which casts to 15, and 11dp gives 17.0, which casts to 17.
		return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap, so recycling it affects the drawable too.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The drawable needs a positive intrinsic size; createBitmap rejects 0 or -1.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A width or height of 0 or less (an icon narrower than tall gives width 0 in PageView)
	 * returns the bitmap unscaled.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		// filter true smooths the scaled result.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
