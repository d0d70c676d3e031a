/*
 * Adds a paging-start notification to the SDK paging callback.
 */
package com.zalratec.UI.Listener;

import com.zalratec.SDK.ReaderSDKBase;

/**
 * 用于第一次进行分页时会显示分页进度的窗口show出来。分页过程中，有分享引擎传递分页进度过来。判断条件是：mIsFirstViewAll为true时。
 */
public interface PagingCallBackEx extends ReaderSDKBase.PagingCallBack {
    void onInitPaging(boolean mIsFirstViewAll);
}
