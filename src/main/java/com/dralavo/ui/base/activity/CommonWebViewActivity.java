/*
 * Web page screen that reuses HtmlActivity's page setup but swaps in its own link handler. It also
 * reports resume, pause and touch events to Umeng analytics and Bugtags. Every link the page tries
 * to open is intercepted and turned into a native screen or another activity, so the web view
 * itself never navigates.
 */
package com.dralavo.ui.base.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.JoyReading.R;
import com.bugtags.library.Bugtags;
import com.umeng.analytics.MobclickAgent;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LinkUtil;
import com.dralavo.common.utils.LogUtil;

import java.net.URLDecoder;

public class CommonWebViewActivity extends HtmlActivity {

    /**
     * These are substring markers: a URL containing one anywhere, including in its query, takes
     * that branch, checked in the order sign, lottery, exchange.
     */
    private static final String URL_SIGN="userReadpointJumpToSign";
    private static final String URL_LOTTERY="userReadpointJumpToLoLottery";
    private static final String URL_HISTORY="exchange";

    @Override
    public WebViewClient getWebViewClient() {
        return new MyWebViewClient();
    }

    public class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("url="+url);
            // Unlike HtmlActivity's handler, this one makes no network check and does not test the
            // last path segment.
            if (url.contains(URL_SIGN)){
                IntentUtil.forWordCommonActivity(CommonWebViewActivity.this, CommonActivity.INTENT_MENUS_SIGN);
            }else if (url.contains(URL_LOTTERY)){
                IntentUtil.jumpToLottery(CommonWebViewActivity.this);
            }else if (url.contains(URL_HISTORY)){
                // Exchange history URLs open a new CommonWebViewActivity with the raw, undecoded
                // URL and the title_conflow title.
                IntentUtil.forWordCommonWebViewActivity(CommonWebViewActivity.this,url,getString(R.string.title_conflow));
            }else {
                // When this screen was opened with the my_readpoint title, the pay data
                // controller's book entity and pay type are cleared before the decoded URL goes to
                // LinkUtil.
                if (TextUtils.equals(getIntent().getStringExtra("TITLE"),getString(R.string.my_readpoint))){
                    LocalApp.getInstance().payDataController.setBookEntity(null);
                    LocalApp.getInstance().payDataController.setPayType(null);
                }
                LinkUtil.htmlIntent(CommonWebViewActivity.this, URLDecoder.decode(url));
            }
            // Stopping the load and returning true keeps the WebView on the current page for every
            // URL.
            view.stopLoading();
            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
