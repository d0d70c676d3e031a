/*
 * Shows a three-column grid of recommended apps loaded through the shared recommend controller,
 * with loading, content and error states and a retry button. Tapping an item's button sends a
 * logged-out user to a login dialog; for a logged-in user it opens the app's download link. For an
 * app not yet rewarded, the package also goes into mPcks, and a background thread checks the
 * foreground processes every two seconds. When a watched package shows up in the foreground, it is
 * removed and read points are requested; the success callback marks the item as received and shows
 * a short notice. onDestroy removes the listeners added in initializeData and clears the map.
 */
package com.dralavo.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.JoyReading.R;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.WindowUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.dialog.LoginDialogFragment;
import com.dralavo.controller.LoginController;
import com.dralavo.controller.RecommentController;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.AppInfo;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.AppInfos;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.ui.base.activity.BaseActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseActivity
                implements LoginController.ILoginListener, RecommentController.GetReadpointListener {

    @Bind(R.id.recommend_stateview)
    protected MultiStateView mStateView;

    @Bind(R.id.appList)
    protected RecyclerView mRecyclerView;

    private RecommendAdapter mRecommendAdapter;

    /**
     * Keyed by package name and synchronized because the UI thread adds entries while polling
     * threads remove them; a thread starts only for a package not yet present, and each thread
     * runs until the map is empty.
     */
    private  Map<String, AppInfo> mPcks = Collections.synchronizedMap(new HashMap<String, AppInfo>());

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initializeData() {
        // Makes this activity receive login results and read-point results; both registrations are
        // undone in onDestroy.
        LocalApp.getInstance().loginController.addListener(this);
        LocalApp.getInstance().mRecommentController.addListener(this);

        setCenterTitleText(R.string.app_recommend);
        // The grid must be set up before loadingApps attaches an adapter to it.
        settingRecylerView();
        loadingApps();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().loginController.removeListener(this);
        LocalApp.getInstance().mRecommentController.removeListener(this);
        // Emptying the map also ends any polling thread at its next size check.
        mPcks.clear();
    }

    private void settingRecylerView(){

        // Three columns per row, with a 2-pixel grey divider drawn under every row, including the
        // last.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(
                new GridLayoutManager(this, 3));

        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#cacaca"));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());
    }

    private void loadingApps(){

        // Stays in the loading state until the callback switches to content or error.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);

        LocalApp.getInstance().mRecommentController.getApps(this, new NetCallback() {
            @Override
            public void onSuccess(Object result) {

                // A new adapter is built on each success, so a reload after login replaces the
                // whole list.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                AppInfos appInfos = (AppInfos) result;
                List<AppInfos.Apps> appses = appInfos.appDownloads;

                mRecommendAdapter = new RecommendAdapter(RecommendActivity.this, appses,
                        R.layout.item_recommend, mRecyclerView.getLayoutManager());
                mRecyclerView.setAdapter(mRecommendAdapter);
            }

            @Override
            public void onFail(String result) {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                // The retry button sits inside the state view's error layout; clicking it runs
                // this method again, which goes back to loading.
                Button retryBtn = (Button) mStateView.findViewById(R.id.retry);
                retryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingApps();
                    }
                });
            }
        });

    }

    public void downloadApk(String downloadUrl){
        // Uses the standard view action, so whichever app handles the URI opens it.
        Intent downloadIntent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
        startActivity(downloadIntent);
    }

    @Override
    public void onLoginSuccess(Login login) {
        // Reloads only when the login result has a user id; a null result or a null id does
        // nothing.
        if (login != null && login.userID != null){
            loadingApps();
        }
    }

    @Override
    public void onLoginFailed(String errInfo) {

    }

    @Override
    public void getReadpointSuccess(AppInfo appInfo) {
        // position is the adapter position saved at click time; findViewByPosition returns null
        // when that row is off screen, and then only the data is changed and setView shows the
        // marker on the next bind.
        View v = mRecyclerView.getLayoutManager().findViewByPosition(appInfo.position);
        if (mRecommendAdapter != null && mRecommendAdapter.getList() != null) {
            mRecommendAdapter.getList().get(appInfo.position).isGetReadpoint = "1";
            if (v != null) {
                v.findViewById(R.id.recommend_receive).setVisibility(View.VISIBLE);
            }
        }

        WindowUtil windowUtil = new WindowUtil();
        View successView = View.inflate(RecommendActivity.this, R.layout
                .dialog_recommend_success, null);
        TextView tv = (TextView) successView.findViewById(R.id.success_text);
        // Every "x" in the layout's text becomes the giveReadpoint string before the notice is
        // shown with the same 2000 duration the item dialogs use.
        tv.setText( tv.getText().toString().replace("x", appInfo.giveReadpoint));
        windowUtil.show(RecommendActivity.this, successView, 2000);
    }

    @Override
    public void getReadpointFail() {

    }

    /**
     * Declared as an inner class so it can reach mPcks, downloadApk and the fragment manager of
     * the activity.
     */
    public class RecommendAdapter extends BaseRecyclerViewAdapter<AppInfos.Apps>{

        public RecommendAdapter(Context context, List<AppInfos.Apps> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, final AppInfos.Apps appInfos, BaseRecyclerViewHolder holder) {

                holder.setImageUrl(R.id.recommend_icon,appInfos.imageUrl);
                holder.setText(R.id.recommend_name, appInfos.name);
                // Both cases are set because holders are reused; setting the marker only when it
                // is "1" would leave a recycled row showing a stale marker.
                holder.getView(R.id.recommend_receive).setVisibility(appInfos.isGetReadpoint.equals("1")? View.VISIBLE: View.GONE);
                final RecommendActivity recommendActivity = RecommendActivity.this;

                holder.getView(R.id.recommend_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // A logged-out tap shows the login dialog only; nothing is downloaded.
                            if (!UserEntity.getInstance().getLoginstate()) {// 未登录
                                LoginDialogFragment.newInstance().show(getSupportFragmentManager());
                            } else { // 已登录
                                // Already received: an error notice is shown, but the download
                                // link still opens.
                                if (appInfos.isGetReadpoint.equals("1")) {
                                    WindowUtil windowUtil = new WindowUtil();
                                    View alreadyReceivedView = View.inflate(recommendActivity, R.layout
                                        .dialog_recommend_error, null);
                                    windowUtil.show(recommendActivity, alreadyReceivedView, 2000);
                                    downloadApk(appInfos.downloadUrl);
                                } else {
                                    downloadApk(appInfos.downloadUrl);
                                    // 获取阅点
                                    AppInfo appInfo = new AppInfo();
                                    appInfo.pck = appInfos.packageName;
                                    appInfo.appId = appInfos.appID;
                                    appInfo.position = position;
                                    appInfo.isDownload = "1"; // 1下载
                                    appInfo.giveReadpoint = appInfos.giveReadpoint;

                                    // 只有尚未领取阅读点的软件包才需要监听
                                    if (!mPcks.containsKey(appInfo.pck)) {
                                        mPcks.put(appInfo.pck, appInfo);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Loops while any package is still watched; removals
                                                // by this thread or by another one shrink the map.
                                                while (mPcks.size() != 0) {
                                                    List<AndroidAppProcess> processes = AndroidProcesses
                                                            .getRunningForegroundApps(getBaseContext());
                                                    for (AndroidAppProcess appProcess : processes) {
                                                        String pkname = appProcess.name;
                                                        // remove returns an entry only when a foreground
                                                        // process name equals a watched package, and
                                                        // removing it first means each package triggers at
                                                        // most one request; the break limits each pass to
                                                        // one request.
                                                        AppInfo appInfo = mPcks.remove(pkname);
                                                        if (appInfo != null) {
                                                            LocalApp
                                                                    .getInstance()
                                                                    .mRecommentController
                                                                        .getReadpoint(
                                                                                RecommendActivity
                                                                                        .this,
                                                                                appInfo);
                                                            break;
                                                        }
                                                    }
                                                    try {
                                                        // Pauses two seconds between polls; an interruption
                                                        // is only logged and the loop keeps going.
                                                        Thread.sleep(2000);
                                                    } catch (InterruptedException e) {
                                                        LogUtil.e(e.getMessage());
                                                    }
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            }
                    }
                });

        }
    }
}
