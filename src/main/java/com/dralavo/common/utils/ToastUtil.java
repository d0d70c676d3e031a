/*
 * Builds every Toast with the Application from LocalApp, so it works only after LocalApp.onCreate
 * has run.
 */
package com.dralavo.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralavo.LocalApp;

/**
 * 在主线程弹出Toast，可在任意线程调用；duration为Toast.LENGTH_*或毫秒数
 */
public class ToastUtil {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void makeText(int resId, int duration) {
		makeText(LocalApp.getInstance().getText(resId), duration);
	}

	public static void makeText(final CharSequence text, int duration) {
		// Values above LENGTH_LONG are taken as milliseconds: 3000 maps to LENGTH_LONG and 1500 to
		// LENGTH_SHORT. LENGTH_SHORT and LENGTH_LONG pass through unchanged.
		final int length = duration > Toast.LENGTH_LONG
				? (duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT) : duration;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// A null text is shown as an empty toast.
				Toast.makeText(LocalApp.getInstance(), text == null ? "" : text, length).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			mainHandler.post(show);
		}
	}
}
