/*
 * Shows a view as a centered, content-sized overlay window for a given number of milliseconds,
 * then removes it. The WindowManager and layout parameters are created on demand and shared by all
 * views shown at once. A count of visible views clears them when the last one is removed, so the
 * next show fetches them again from its own context.
 */
package com.dralavo.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class WindowUtil {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private int mShowingCount;

    public void show(Context context, final View view, int duration) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        if (mLayoutParams == null) {
            mLayoutParams = new WindowManager.LayoutParams();
            // TYPE_SYSTEM_ALERT windows need the system alert window permission; without it,
            // addView throws.
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.gravity = Gravity.CENTER;
        }
        mWindowManager.addView(view, mLayoutParams);
        mShowingCount++;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel(view);
            }
        }, duration);
    }

    private void cancel(View view) {
        if (mWindowManager != null) {
            mWindowManager.removeView(view);
            if (--mShowingCount == 0) {
                mWindowManager = null;
                mLayoutParams = null;
            }
        }
    }
}
