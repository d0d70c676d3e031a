package com.zalratec.UI.Listener;

/**
 * FontSetting窗口需要实现这个接口，主要是字体大小变后，窗口做额外的一些处理。比如字体大小已经是最大或最小时，则有些按钮要禁用。
 */
public interface FontChangedCallback {
    /**
     * 字体大小变化后，需要调用这个方法
     */
    public void fontChanged();
}
