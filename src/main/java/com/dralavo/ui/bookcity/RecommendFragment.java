/*
 * Shows the book-city recommend page: a web page whose address comes from the server, with an
 * auto-scrolling advert carousel. When the view is created, loadingData checks the network and
 * asks for the bookstore URL. Success loads that URL into the WebView; a failed reply or no
 * network switches the MultiStateView to its error state, whose retry button resets it to content
 * and asks again. Links tapped inside the page are handed to LinkUtil instead of being followed in
 * place. Adverts arrive through the AdvertController listener registered in initParams and removed
 * in onDestroy, and pause and resume stop and restart the carousel.
 */
package com.dralavo.ui.bookcity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.infiniteindicator.jakewharton.salvage.RecyclingPagerAdapter;
import com.dralavo.common.ui.infiniteindicator.slideview.BaseSliderView;
import com.dralavo.common.utils.LinkUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.viewpgaer.AutoScrollViewPager;
import com.dralavo.common.view.viewpgaer.IndicatorView;
import com.dralavo.controller.AdvertController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.BookstoreUrl;
import com.dralavo.model.httpmsg.Painfo;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.net.URLDecoder;
import java.util.List;

@Instrumented
public class RecommendFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, AdvertController.AdvertListener {
    @Bind(R.id.web_recommend_context)
    protected WebView mWebView;
    @Bind(R.id.msv_recommend)
    protected MultiStateView mStateView;
    @Bind(R.id.viewpager_advert)
    protected AutoScrollViewPager mViewPager;
    @Bind(R.id.layout_indicator)
    protected IndicatorView mIndicatorView;

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initParams(View parentView) {
        // Starts in the content state so nothing covers the WebView before the first load finishes
        // or fails.
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);

        // Registering before the request below lets its result reach getAdverInfoSuccess;
        // onDestroy undoes the registration.
        LocalApp.getInstance().mAdvertController.addListener(this);
        // 主界面启动时的广告结果在本页创建之前已经送出, 这里再取一次
        LocalApp.getInstance().mAdvertController.getAdvertInfos(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingData();

        // JavaScript is enabled because the page shown is whatever address the server returns.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小 controler
        mWebView.getSettings().setSupportZoom(true);// 可以缩放
        // setDisplayZoomControls exists only from API 11 (Honeycomb), so older devices skip it and
        // keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setDisplayZoomControls(false);// 不显示webview缩放按钮
        }
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {

            // Every navigation the page starts goes to LinkUtil.htmlIntent with a percent-decoded
            // URL; for example, "%2F" becomes "/". Returning true, after stopLoading, keeps the
            // WebView itself from loading the target.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LinkUtil.htmlIntent(getActivity(), URLDecoder.decode(url));
                //主動跳轉到指定網頁
                view.stopLoading();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears any error state once a page has loaded, including after a retry.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加載失敗提示
                ToastUtil.makeText(R.string.err_internet, Toast.LENGTH_SHORT);
            }
        });

        // The retry button is looked up inside the MultiStateView. It resets the view to content
        // and calls loadingData again, which switches back to error if the new attempt also fails.
        mStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                loadingData();
            }
        });

        //根據屏幕寬度設置輪播圖大小
        mViewPager.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 225 / 680;
    }

    /**
     * Fetches the bookstore address and loads it. For example, a reply with isSuccess "T" loads
     * result.url; any other value, including null, shows the error state. With no network, no
     * request is made.
     */
    private void loadingData() {
        if (NetWorkUtil.isConnectingToInternet(getActivity())) {
            // 书城地址由服务器给出
            SendActionHelper.getInstance().getBookstoreUrl(getActivity(), new NetCallback() {
                @Override
                public void onSuccess(Object obj) {
                    BookstoreUrl result = (BookstoreUrl) obj;
                    // The reply can arrive after the fragment has left its activity; in that case
                    // the views are not touched.
                    if (getActivity() == null) return;
                    if (!"T".equals(result.isSuccess)) {
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    } else {
                        WebviewInstrumentation.loadUrl(mWebView, result.url);
                    }
                }

                @Override
                public void onFail(String reason) {
                    if (getActivity() != null) mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        } else {
            // Offline, the toast explains the problem and the error state exposes the retry
            // button.
            ToastUtil.makeText(R.string.err_internet, Toast.LENGTH_SHORT);
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll runs only while the fragment is resumed. getAdverInfoSuccess also starts it
        // when adverts arrive.
        mViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewPager.startAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener in initParams, so later advert results no longer reach this
        // fragment.
        LocalApp.getInstance().mAdvertController.removeListener(this);
    }

    @Override
    public void getAdverInfoSuccess(List<Painfo> content) {
        mViewPager.setAdapter(new ImagePagerAdapter(getActivity(), content).setInfiniteLoop(true));
        mViewPager.setInterval(2000);
        mViewPager.startAutoScroll();
        mIndicatorView.setViewPager(content == null ? 0 : content.size(), mViewPager);
        mIndicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAdverInfoFailed() {

    }

    /**
     * Pages advert images from a list of Painfo. In looping mode it reports a very large page
     * count and maps each virtual position back onto the list.
     */
    public class ImagePagerAdapter extends RecyclingPagerAdapter {

        private Context context;
        private List<Painfo> mList;
        /**
         * Looping starts off; setInfiniteLoop turns it on after construction.
         */
        private boolean isInfiniteLoop;

        public ImagePagerAdapter(Context context, List<Painfo> painfos) {
            this.context = context;
            this.mList = painfos;
            this.isInfiniteLoop = false;
        }

        /**
         * Example: with 3 adverts and looping on, the pager sees Integer.MAX_VALUE pages; with
         * looping off, it sees 3.
         */
        @Override
        public int getCount() {
            // Infinite loop
            // An empty list has no pages, so getPosition never divides by its size.
            return isInfiniteLoop && !mList.isEmpty() ? Integer.MAX_VALUE : mList.size();
        }

        /**
         * get really position
         */
        private int getPosition(int position) {
            // Example: with 3 items and looping on, virtual position 7 maps to 7 % 3 = 1; with
            // looping off, the position is used as is.
            return isInfiniteLoop ? position % mList.size() : position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup container) {
            // Recycled views carry their ViewHolder in the tag, so findViewById runs only when a
            // view is first inflated.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.item_image, null);
                holder.imageView = (ImageView) view.findViewById(R.id.img_recommend);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The listener is set again on every bind because a recycled view may now show a
            // different position; it captures this call's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap looks up the advert by its real position and lets LinkUtil.setLink act
                    // on the whole Painfo entry.
                    String url = mList.get(getPosition(position)).param.url;
                    LogUtil.d("url=" + url);
                    LogUtil.d("position=" + mList.get(getPosition(position)).toString());
                    LinkUtil.setLink(getActivity(), mList.get(getPosition(position)));
                }
            });

            // Glide loads the advert image, caching it on disk, and shows no_image both while
            // loading and on failure.
            Glide.with(getActivity())
                    .load(mList.get(getPosition(position)).imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .crossFade()
                    .into(holder.imageView);
            return view;
        }

        /**
         * Returns the adapter itself so the call can be chained onto the constructor, as
         * getAdverInfoSuccess does.
         */
        public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }

        /**
         * Holds the image view found at inflate time so recycled pages can reuse it.
         */
        class ViewHolder {

            ImageView imageView;

        }
    }
}
