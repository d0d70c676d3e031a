package com.zalratec.UI.Page.Matrix;

import android.annotation.TargetApi;
import android.view.View;

// 封装 API 16 新增的 View.postOnAnimation，调用方需自行保证运行在 API 16 及以上。
@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable)
    {
        // Runs the runnable on the next animation frame; below API 16 this call fails.
        view.postOnAnimation(runnable);
    }
}
