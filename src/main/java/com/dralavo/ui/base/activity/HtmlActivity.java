/*
 * Shows a web page from the WEBVIEWURL extra with a progress bar and an optional titled toolbar,
 * and sends links the page opens to native screens or to LinkUtil. While alive it is registered
 * with the shared read-point controller. A successful read-point payment then reloads or closes
 * the page, depending on the TITLE extra. Subclasses can supply their own link handling through
 * getWebViewClient, which initializeData installs before loading the URL. Back navigation, by key
 * or by toolbar, walks the web history before leaving.
 */
package com.dralavo.ui.base.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.JoyReading.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LinkUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;

import java.net.URLDecoder;

@Instrumented
public class HtmlActivity extends BaseActivity implements AddReadPointController.AddReadPointListener {

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    private String loadUrl;

    /**
     * The title starts empty and becomes null when the intent has no TITLE extra. In either case
     * the toolbar is hidden and no title comparison below matches.
     */
    private String title="";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initializeData() {
        if (getIntent()!=null){
            loadUrl=getIntent().getStringExtra("WEBVIEWURL");
            title=getIntent().getStringExtra("TITLE");
        }

        // The listener is registered here and removed in onDestroy, so success callbacks reach
        // this page only while it exists.
        LocalApp.getInstance().addReadPointController.addListener(this);
        if (!TextUtils.isEmpty(title)){
            showLeftBack();
            setCenterTitleText(title);
        }else {
            mToolbar.setVisibility(View.GONE);
        }
        mWebView=(WebView)findViewById(R.id.html_web);
        mProgressBar=(ProgressBar)findViewById(R.id.progress_bar);
        mWebView.setBackgroundColor(getResources().getColor(com.sytalio.R.color.bg5));
        mWebView.setWebChromeClient(getWebChromeClient());
        // Both clients are installed before the URL is loaded, so callbacks for the first page
        // load already reach them.
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebviewInstrumentation.loadUrl(mWebView,loadUrl);
        // This chrome client replaces the one installed from getWebChromeClient, so only the
        // progress handling below is active.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value, such as 40, makes the bar visible again
                // if it was hidden and sets it to that value.
                if(newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (mWebView.canGoBack()){
                     mWebView.goBack();
                 }else {
                     finish();
                 }
            }
        });
    }

    private class WebViewClientLister extends WebViewClient{

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(HtmlActivity.this,description,Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.e("---onPageStarted---",url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("url="+url);
            String[] data=url.split("/");
            // The marker must be the exact last path segment: ".../api/userReadpointJumpToSign"
            // matches, while ".../userReadpointJumpToSign?x=1" falls through to the general
            // branch. A trailing slash does no harm, because split drops trailing empty strings.
            if (url.contains("userReadpointJumpToSign")&&TextUtils.equals(data[data.length-1],"userReadpointJumpToSign")){
                if (NetWorkUtil.isConnectingToInternet(HtmlActivity.this)) {
                    IntentUtil.forWordCommonActivity(HtmlActivity.this, CommonActivity.INTENT_MENUS_SIGN);
                } else {
                    // Without a connection the method returns before stopLoading, but it still
                    // consumes the URL, so the page stays where it is.
                    Toast.makeText(HtmlActivity.this,getResources().getString(R.string.err_internet),Toast.LENGTH_SHORT).show();
                    return true;
                }
            }else if (url.contains("userReadpointJumpToLoLottery")&&TextUtils.equals(data[data.length-1],"userReadpointJumpToLoLottery")){
                if (NetWorkUtil.isConnectingToInternet(HtmlActivity.this)) {
                    IntentUtil.jumpToLottery(HtmlActivity.this);
                } else {
                    Toast.makeText(HtmlActivity.this,getResources().getString(R.string.err_internet),Toast.LENGTH_SHORT).show();
                    return true;
                }
            }else {  if (TextUtils.equals(title,getString(R.string.my_readpoint))){
                // On the my_readpoint page, the pending book entity and pay type in the pay data
                // controller are cleared before leaving.
                LocalApp.getInstance().payDataController.setBookEntity(null);
                LocalApp.getInstance().payDataController.setPayType(null);
            }
                // Any other URL is decoded and handed to LinkUtil to open.
                LinkUtil.htmlIntent(HtmlActivity.this, URLDecoder.decode(url));
            }
            // Every branch returns true, so the WebView never follows a link by itself.
            view.stopLoading();
            return true;
        }
    }

    public WebViewClient getWebViewClient(){
        return new WebViewClientLister();
    }

    public WebChromeClient getWebChromeClient(){
        return new WebChromeClient();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().addReadPointController.removeListener(this);
    }


    /**
     * The type argument is ignored, and only the page title decides between reloading the
     * read-point page and closing the pay page.
     */
    @Override
    public void addReadPointSuccess(String type) {//成功红包支付
        if (TextUtils.equals(title,getString(R.string.my_readpoint))){
            mWebView.reload();
        }else if (TextUtils.equals(title,getString(R.string.pay_immediately))){
            finish();

        }
    }

    @Override
    public void addReadPointUserCancel(String type) {

    }

    @Override
    public void addReadPointErr(String type) {

    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
