package com.zalratec.UI.Listener;

import com.zalratec.UI.ReaderActivity;

/**
 * Reader events handed to the host; each call passes the activity that raised it.
 */
public interface IReaderEventListener {
    /**
     * 字体大小设置事件
     * @param readerActivity
     * @param fontChangedCallback 字体大小变化后的Callback函数，需要它来处理其他一些内容，比如disable掉已经是最大或最小字体大小的的按钮等。
     */
    public void onFontSetting(ReaderActivity readerActivity, FontChangedCallback fontChangedCallback);

    /**
     * 显示消息时触发
     * @param readerActivity
     * @param msg
     */
    public void onShowTaoast(ReaderActivity readerActivity, String msg);

    /**
     * 显示或隐藏工具栏的时候触发
     * @param readerActivity
     */
    public void onShowOrCloseToolBar(ReaderActivity readerActivity);

    /**
     * 阅读器进度条改变的时候触发
     * @param readerActivity
     * @param newProgress
     */
    public void onReaderProgressChanged(ReaderActivity readerActivity, int newProgress);

    /**
     * 阅读器加载翻页面时进行类似loading的事件
     * @param readerActivity
     */
    public void onLoadToEnd(final ReaderActivity readerActivity);

    /**
     * 阅读器加载翻页面时进行类似loading的事件
     * @param readerActivity
     */
    public void onLoadToStart(final ReaderActivity readerActivity);

    /**
     * ReaderActivity注册事件
     * @param readerActivity
     */
    public void onRegesterActivity(final ReaderActivity readerActivity);

    /**
     * 用户购买试读本时，触发本事件
     * @param readerActivity
     */
    public void onBuyTryBook(final ReaderActivity readerActivity);
}
