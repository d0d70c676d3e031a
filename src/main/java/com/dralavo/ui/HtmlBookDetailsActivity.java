package com.dralavo.ui;

import com.dralavo.ui.base.activity.CommonWebViewActivity;

/**
 * 在应用内打开的书城网页(广告链接 open="local"): 页面里的链接与书城网页一样交给LinkUtil处理.
 * 读取 WEBVIEWURL, TITLE.
 */
public class HtmlBookDetailsActivity extends CommonWebViewActivity {
}
