/*
 * Hosts the bookshelf and book city fragments in main_content and switches between them with show
 * and hide, plus a my-info button. initializeData first compares the stored versionCode preference
 * with the app's version code. If the stored one is lower, it forwards to
 * SendBookToNewUserActivity and closes. Otherwise it wires the tabs, registers with the city/shelf
 * switch controller so other screens can call showBookShelf or showBookCity, and opens page 0. It
 * also requests adverts, checks for an update, may reopen the last book, and opens a push
 * message's link.
 */
package com.dralavo.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LinkUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.utils.UpdateManager;
import com.dralavo.controller.CityShelfSwitchController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.PullMessageEntity;
import com.dralavo.model.httpmsg.UpdateInfo;
import com.dralavo.service.PullMessageService;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.bookcity.BookCityFragment;
import com.dralavo.ui.bookshelf.BookShelfFragment;
import com.dralavo.ui.launch.SendBookToNewUserActivity;

/**
 * 主界面: 书架(页 0)与书城(页 1). 也是启动界面: 本版本第一次启动时先打开新用户赠书界面.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, CityShelfSwitchController.CityShelfSwitchListener {

    /**
     * Indexed by page number, 0 for the shelf and 1 for the city, so switchPage accepts only those
     * two values.
     */
    private Fragment[] mPages = new Fragment[2];
    /**
     * -1 means no page is shown yet, which makes the first switchPage look for a restored fragment
     * of the other page.
     */
    private int mCurrentPage = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initializeData() {
        // A missing preference reads as 0, so a first install always takes this branch; none of
        // the main screen is set up in that case.
        if (SharedPreferenceUtils.getPrefInt(this, "versionCode", 0) < AppUtil.getAppVersionCode(this)) {
            IntentUtil.forWardActivity(this, SendBookToNewUserActivity.class);
            finish();
            return;
        }
        setCenterTitleText(R.string.app_name);
        findViewById(R.id.main_tab_shelf).setOnClickListener(this);
        findViewById(R.id.main_tab_city).setOnClickListener(this);
        findViewById(R.id.main_my_info).setOnClickListener(this);
        // Removed again in onDestroy, so the controller does not keep calling a destroyed
        // activity.
        LocalApp.getInstance().cityShelfSwitchController.addListener(this);
        switchPage(0);
        LocalApp.getInstance().mAdvertController.getAdvertInfos(this);
        UpdateManager.checkUpdate(this, new UpdateManager.UpdateListener() {
            @Override
            public void onResult(int result, UpdateInfo updateInfo) {
                // Both a normal and a forced update show the dialog, but only while the activity
                // is not finishing, so no dialog is shown on a closing window.
                if ((result == UpdateManager.HAS_UPDATE || result == UpdateManager.FORCE_UPDATE) && !isFinishing()) {
                    UpdateManager.returnUpdateDialog(MainActivity.this, updateInfo).show();
                }
            }
        });
        // Runs after page 0 is set up, so returning from the reader lands on the shelf.
        reopenLastBook();
        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a push that arrives while this activity already exists and the new Intent is
        // delivered here.
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    protected void onDestroy() {
        LocalApp.getInstance().cityShelfSwitchController.removeListener(this);
        super.onDestroy();
    }

    /**
     * 推送消息通知打开的主界面: 打开消息所带的链接
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null || !PullMessageService.ACTION.equals(intent.getAction()) || intent.getExtras() == null) return;
        PullMessageEntity message = (PullMessageEntity) intent.getExtras().getSerializable(PullMessageService.POLLINFINFOFORMAIN);
        if (message != null && !TextUtils.isEmpty(message.getUrl())) {
            LinkUtil.htmlIntent(this, message.getUrl());
        }
    }

    /**
     * 设置"启动时打开上次阅读的书"时, 打开ReaderController记下的书
     */
    private void reopenLastBook() {
        // Only a readsetting value of exactly "open" enables this; a missing preference reads as
        // "close".
        if (!"open".equals(SharedPreferenceUtils.getPrefString(this, "readsetting", "close"))) return;
        BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager()
                .queryByBookId(SharedPreferenceUtils.getPrefInt(this, "bookid", -1));
        // The book must still be in the database, have a local path, and have that file present on
        // disk; the default bookid of -1 is simply looked up like any other id.
        if (book != null && book.getLocalURL() != null && new File(book.getLocalURL()).exists()) {
            IntentUtil.jumpToRead(this, book);
        }
    }

    public void switchPage(int page) {
        // Re-selecting the current page does nothing, so no empty transaction is committed.
        if (page == mCurrentPage) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under tag "page0" or "page1", so it is reused instead of adding a second copy.
        if (mPages[page] == null) {
            mPages[page] = getSupportFragmentManager().findFragmentByTag("page" + page);
        }
        // Only a fragment that is neither cached nor restored is created and added under its tag,
        // which later lookups depend on.
        if (mPages[page] == null) {
            mPages[page] = page == 0 ? BookShelfFragment.newInstance() : BookCityFragment.newInstance();
            transaction.add(R.id.main_content, mPages[page], "page" + page);
        }
        transaction.show(mPages[page]);
        if (mCurrentPage >= 0) {
            transaction.hide(mPages[mCurrentPage]);
        } else {
            // On the first switch there is no previous page to hide, but a restored fragment of
            // the other page may be visible; for example, switchPage(0) after recreation finds
            // "page1" and hides it.
            mPages[1 - page] = getSupportFragmentManager().findFragmentByTag("page" + (1 - page));
            if (mPages[1 - page] != null) {
                transaction.hide(mPages[1 - page]);
            }
        }
        // Allows the switch even after state has been saved, for example when a controller
        // callback arrives late; the cost is that this change may be lost on restore.
        transaction.commitAllowingStateLoss();
        mCurrentPage = page;
        // Tab selection follows the page that was just shown, whichever way the switch was
        // triggered.
        findViewById(R.id.main_tab_shelf).setSelected(page == 0);
        findViewById(R.id.main_tab_city).setSelected(page == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_shelf:
                switchPage(0);
                break;
            case R.id.main_tab_city:
                switchPage(1);
                break;
            case R.id.main_my_info:
                IntentUtil.forWordCommonActivity(this, CommonActivity.INTENT_MYINFO);
                break;
        }
    }

    @Override
    public void showBookShelf() {
        switchPage(0);
    }

    @Override
    public void showBookCity() {
        switchPage(1);
    }
}
