/*
 * Hosts the bookshelf screen: two child fragments for local and bought books switched by buttons,
 * a tools bar for layout switching and sorting that is visible only on the local tab, and a
 * rotating advert line at the bottom. initParams restores saved preferences, recovers child
 * fragments by tag after recreation, builds the sort popup and shows the local tab. switchFragment
 * hides both children and then shows or adds the chosen one in one transaction. Adverts arrive
 * through the AdvertController listener, and lamp rotates them every 5 seconds through
 * mLampRunnable, while isHide stops the text from changing between onStop and onResume.
 */
package com.dralavo.ui.bookshelf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.ImageUtil;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LinkUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.view.dialog.ImportDialogFragment;
import com.dralavo.controller.AdvertController;
import com.dralavo.model.httpmsg.Painfo;
import com.dralavo.ui.BookShelfSearchActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.util.List;

/**
 * 书架fragment
 */
public class BookShelfFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdvertController.AdvertListener {

    /**
     * Tab positions passed to switchFragment.
     */
    private static final int LOCAL_BOOK = 0;

    private static final int BOUGHT_BOOK = 1;
    /**
     * 底部栏
     */
    @Bind(R.id.layout_tools)
    protected View mToolsLayout;

    /**
     * 本地书籍
     */
    @Bind(R.id.btn_localBook)
    protected View mLocalBook;

    /**
     * 已购书籍
     */
    @Bind(R.id.btn_boughtBook)
    protected View mBoughtBook;

    /**
     * 搜索
     */
    @Bind(R.id.btn_search)
    protected View mSearch;

    /**
     * 书籍显示样式的切换
     */
    @Bind(R.id.box_swicthBookList)
    protected CheckBox mSwicthBookList;

    /**
     * 启动书籍排序
     */
    @Bind(R.id.box_listState)
    protected CheckBox mListState;

    /**
     * 导入
     */
    @Bind(R.id.morefunction_indicator)
    protected Button mImportBtn;


    /**
     * Null until it is found by tag or created in switchFragment. The layout switch and the sort
     * popup call it directly, which relies on initParams having shown the local tab first.
     */
    private LocalBookFragment mLocalBookFragment;

    private BoughtBookFragment mBoughtBookFragment;
    /**
     * 书籍排序悬窗
     */
    private PopupWindow mSortPopupWindow;

    /**
     * The child manager nests both tabs inside this fragment, so they come back with it after
     * recreation.
     */
    private FragmentManager mFragmentManager;

    // 底部选中的position，默认为0
    private int mBottomIndex;

    /**
     * True from onStop until the next onResume; lamp reads it to decide whether to change the
     * text.
     */
    private boolean isHide;

    /**
     * Advert list from the last successful fetch; null until one arrives.
     */
    private List<Painfo> mContent;

    /**
     * 底部广告条
     */
    private TextView mBottomText;

    /**
     * Grows by one per advert shown; the modulo in lamp picks the entry, so with 3 adverts the
     * text shows entries 0, 1, 2, 0 and so on.
     */
    private int mLampIndex;

    /**
     * A single instance, so removeCallbacks can cancel the pending rotation.
     */
    private final Runnable mLampRunnable = new Runnable() {
        @Override
        public void run() {
            lamp();
        }
    };

    public static BookShelfFragment newInstance() {
        Bundle args = new Bundle();
        BookShelfFragment fragment = new BookShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected void initParams(View view) {
        // A stored value of 2 checks the switch, and the default 1 or any other value leaves it
        // unchecked. This runs before the listener is attached below, so it does not call into the
        // still possibly null local fragment.
        int bookTypeName = SharedPreferenceUtils.getPrefInt(getActivity(), "showstyle", 1);
        mSwicthBookList.setChecked(bookTypeName == 2);
        mFragmentManager = getChildFragmentManager();
        // After recreation the child manager already holds the tabs under their class-name tags;
        // reusing them avoids adding duplicates.
        mLocalBookFragment = (LocalBookFragment) mFragmentManager.findFragmentByTag(LocalBookFragment.class.getName());
        mBoughtBookFragment = (BoughtBookFragment) mFragmentManager.findFragmentByTag(BoughtBookFragment.class.getName());
        // Built once; its item listeners read mLocalBookFragment when clicked, not now.
        mSortPopupWindow = createSortPopupWindow();
        mLocalBook.setOnClickListener(this);
        mBoughtBook.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mImportBtn.setOnClickListener(this);
        mListState.setOnCheckedChangeListener(this);
        mSwicthBookList.setOnCheckedChangeListener(this);
        // Looked up by hand because the binder keeps no field for bottom_text.
        mBottomText = (TextView) view.findViewById(R.id.bottom_text);
        // 书架默认显示第一页
        switchFragment(LOCAL_BOOK);
        // 添加广告位信息监听
        LocalApp.getInstance().mAdvertController.addListener(this);
        getBaseActivity().showLeftUserInfo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 扫描
                IntentUtil.forwardCaptureActivity(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isHide = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the popup also unchecks mListState through its dismiss listener.
        if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            mSortPopupWindow.dismiss();
        }
        isHide = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().mAdvertController.removeListener(this);
        // Cancels any pending rotation so lamp does not run after the fragment is destroyed.
        mBottomText.removeCallbacks(mLampRunnable);
    }

    @Override
    @OnClick(R.id.bottom_text)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_localBook:
                switchFragment(LOCAL_BOOK);
                break;
            case R.id.btn_boughtBook:
                switchFragment(BOUGHT_BOOK);
                break;
            case R.id.btn_search:
                IntentUtil.forWardActivity(getActivity(), BookShelfSearchActivity.class);
                break;
            case R.id.morefunction_indicator:
                ImportDialogFragment.newInstance().show(getFragmentManager());
                break;
            case R.id.bottom_text:
                // The tag holds the advert currently shown, set by lamp; it is null before the
                // first advert.
                Painfo info = (Painfo) v.getTag();
                if (info != null) {
                    LinkUtil.setLink(getActivity(), info);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.box_swicthBookList:
                // 列表和网格切换
                mLocalBookFragment.changeLayoutManager(isChecked);
                break;
            case R.id.box_listState:
                // Only checking opens the popup. Unchecking comes from the popup's dismiss
                // listener and does nothing here.
                if (isChecked) {
                    // 排序选项
                    mSortPopupWindow.showAsDropDown(mListState);
                }
                break;
        }
    }

    private void switchFragment(int position) {
        // INVISIBLE hides the tools bar on the bought tab but keeps its space in the layout.
        mToolsLayout.setVisibility(position == LOCAL_BOOK ? View.VISIBLE : View.INVISIBLE);
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Both children are hidden first, so only the chosen one ends up visible.
        if (mLocalBookFragment != null) {
            mFragmentTransaction.hide(mLocalBookFragment);
        }
        if (mBoughtBookFragment != null) {
            mFragmentTransaction.hide(mBoughtBookFragment);
        }
        if (position == LOCAL_BOOK) {
            if (mLocalBookFragment != null) {
                mFragmentTransaction.show(mLocalBookFragment);
            } else {
                // Created on first selection and tagged with its class name, matching the lookup
                // in initParams.
                mLocalBookFragment = new LocalBookFragment();
                mFragmentTransaction.add(R.id.layout_content, mLocalBookFragment, LocalBookFragment.class.getName());
            }
        } else if (position == BOUGHT_BOOK) {
            if (mBoughtBookFragment != null) {
                mFragmentTransaction.show(mBoughtBookFragment);
            } else {
                mBoughtBookFragment = new BoughtBookFragment();
                mFragmentTransaction.add(R.id.layout_content, mBoughtBookFragment, BoughtBookFragment.class.getName());
            }
        }
        // commit applies the transaction asynchronously, not at once.
        mFragmentTransaction.commit();
    }

    /**
     * 排序悬浮层
     *
     * @return
     */
    private PopupWindow createSortPopupWindow() {
        final View view = View.inflate(getActivity(), R.layout.popup_book_sort, null);
        // 书籍排序的方式：-1最近打开，-3下载时间，-2书籍名称
        int bookSortName = SharedPreferenceUtils.getPrefInt(getActivity(), "sort", -1);
        // A stored value other than -1, -3 or -2 leaves all three items unhighlighted.
        if (bookSortName == -1) {
            // 最近打开
            sortColorConversion(LocalBookFragment.SortModel.RECENTLY, view);
        } else if (bookSortName == -3) {
            // 下载时间
            sortColorConversion(LocalBookFragment.SortModel.DOWNLOADDATE, view);
        } else if (bookSortName == -2) {
            // 书籍名称
            sortColorConversion(LocalBookFragment.SortModel.BOOKNAME, view);
        }
        // Focusable popup; together with the background set below, a touch outside dismisses it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 最近打开
        TextView nearestText = (TextView) view.findViewById(R.id.nearest_text);
        // 下载时间
        TextView downloadTimeText = (TextView) view.findViewById(R.id.downloadtime_text);
        // 书籍名称
        TextView booknameText = (TextView) view.findViewById(R.id.bookname_text);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets the box so the next check opens the popup again.
                mListState.setChecked(false);
            }
        });
        nearestText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each item re-sorts the local list, then re-highlights itself, which also
                // dismisses the popup.
                mLocalBookFragment.swicthSort(LocalBookFragment.SortModel.RECENTLY);
                sortColorConversion(LocalBookFragment.SortModel.RECENTLY, view);
            }
        });
        downloadTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLocalBookFragment.swicthSort(LocalBookFragment.SortModel.DOWNLOADDATE);
                sortColorConversion(LocalBookFragment.SortModel.DOWNLOADDATE, view);
            }
        });
        booknameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLocalBookFragment.swicthSort(LocalBookFragment.SortModel.BOOKNAME);
                sortColorConversion(LocalBookFragment.SortModel.BOOKNAME, view);
            }
        });
        return popupWindow;
    }

    /**
     * sort颜色转换
     *
     * @param sortModel {@link LocalBookFragment.SortModel}
     */
    public void sortColorConversion(LocalBookFragment.SortModel sortModel, View view) {
        // 最近打开
        TextView nearestText = (TextView) view.findViewById(R.id.nearest_text);
        // 下载时间
        TextView downloadTimeText = (TextView) view.findViewById(R.id.downloadtime_text);
        // 书籍名称
        TextView booknameText = (TextView) view.findViewById(R.id.bookname_text);
        // Everything starts as normal; the switch promotes exactly one item to the pressed color
        // and icon.
        int sortDateColorID = R.color.sort_tab_normal;
        int downloadDateColorID = R.color.sort_tab_normal;
        int sortNameColorID = R.color.sort_tab_normal;
        int sortDatedrawable = R.drawable.icon_recent_read_normal;
        int downloadDatedrawable = R.drawable.icon_recent_read_normal;
        int sortNamedrawable = R.drawable.icon_recent_read_normal;
        switch (sortModel) {
            case RECENTLY:
                sortDateColorID = R.color.sort_tab_psd;
                sortDatedrawable = R.drawable.icon_recent_read_pressed;
                break;
            case BOOKNAME:
                sortNameColorID = R.color.sort_tab_psd;
                sortNamedrawable = R.drawable.icon_recent_read_pressed;
                break;
            case DOWNLOADDATE:
                downloadDateColorID = R.color.sort_tab_psd;
                downloadDatedrawable = R.drawable.icon_recent_read_pressed;
                break;
        }
        ImageUtil.setDrawableLeft(nearestText, sortDatedrawable);
        ImageUtil.setDrawableLeft(downloadTimeText, downloadDatedrawable);
        ImageUtil.setDrawableLeft(booknameText, sortNamedrawable);
        nearestText.setTextColor(getActivity().getResources().getColor(sortDateColorID));
        downloadTimeText.setTextColor(getActivity().getResources().getColor(downloadDateColorID));
        booknameText.setTextColor(getActivity().getResources().getColor(sortNameColorID));
        // Null during the first call from createSortPopupWindow, because the field is assigned
        // only after that method returns; on later item clicks this closes the popup.
        if (mSortPopupWindow != null) {
            mSortPopupWindow.dismiss();
        }
    }

    @Override
    public void getAdverInfoSuccess(List<Painfo> content) {
        // The new list replaces the old one, but mLampIndex is not reset, so rotation continues
        // from the current count.
        mContent = content;
        lamp();
    }

    @Override
    public void getAdverInfoFailed() {

    }

    /**
     * 底部广告轮播: 每5秒换一条, 书架不可见时不换; 点击时从tag取出广告
     */
    private void lamp() {
        // Removing first keeps repeated calls from stacking several pending runnables.
        mBottomText.removeCallbacks(mLampRunnable);
        if (mContent == null || mContent.isEmpty()) {
            return;
        }
        // While hidden, the text is set only if nothing has been shown yet, and the index does not
        // advance.
        if (!isHide || mBottomText.getTag() == null) {
            // Postfix increment: with 3 adverts and index 4, entry 4 % 3 = 1 is shown and the
            // index becomes 5.
            Painfo info = mContent.get(mLampIndex++ % mContent.size());
            mBottomText.setText(info.title);
            mBottomText.setTag(info);
        }
        // A single advert is shown once without rescheduling. With more, it keeps rescheduling
        // even while hidden; only the text change is skipped.
        if (mContent.size() > 1) {
            mBottomText.postDelayed(mLampRunnable, 5000);
        }
    }
}
