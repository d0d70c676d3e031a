/*
 * Hosts four book city pages (recommend, top, class and random) in the ft_content container and
 * switches among them from a tab bar. initParams first recovers any page fragments the
 * FragmentManager already holds under their class-name tags, then selects the recommend tab. Every
 * switch runs one transaction: all existing pages are hidden, and the chosen page is shown or, on
 * first use, created and added under its tag. The tab colours are reset, and the chosen tab is
 * highlighted.
 */
package com.dralavo.ui.bookcity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 书城页面
 */
public class BookCityFragment extends BaseFragment implements View.OnClickListener {

    // 推荐
    private static final int PAGE_RECOMMEND = 0;
    // 榜单
    private static final int PAGE_TOP = 1;
    // 分类
    private static final int PAGE_CLASS = 2;
    // 随机
    private static final int PAGE_RANDOM = 3;

    @Bind(R.id.tv_recommend)
    protected TextView mTextRecommend;
    @Bind(R.id.tv_top)
    protected TextView mTextTop;
    @Bind(R.id.tv_class)
    protected TextView mTextClass;
    @Bind(R.id.tv_random)
    protected TextView mTextRandom;

    /**
     * Set in initParams from getFragmentManager(); switchFragment does nothing while it is null or
     * destroyed.
     */
    private FragmentManager mFragmentManager;

    /**
     * Each page field stays null until the page is first added or found by its tag; hideFragments
     * and switchFragment treat null as not yet created.
     */
    private RecommendFragment mRecommendFragment;
    private TopFragment mTopFragment;
    private CategoryFragment mCategoryFragment;
    private RandomFragment mRandomFragment;

    public static BookCityFragment newInstance(){
        BookCityFragment fragment = new BookCityFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookcity;
    }

    @Override
    protected void initParams(View parentView) {
        mFragmentManager = getFragmentManager();
        // Looking pages up by tag lets a recreated fragment reuse pages the manager restored,
        // instead of adding new copies on top of them.
        mRecommendFragment = (RecommendFragment) mFragmentManager.findFragmentByTag(RecommendFragment.class.getName());
        mTopFragment = (TopFragment) mFragmentManager.findFragmentByTag(TopFragment.class.getName());
        mCategoryFragment = (CategoryFragment) mFragmentManager.findFragmentByTag(CategoryFragment.class.getName());
        mRandomFragment = (RandomFragment) mFragmentManager.findFragmentByTag(RandomFragment.class.getName());
        setTabSelection(PAGE_RECOMMEND);
    }

    // 切换fragment
    private void setTabSelection(int id) {
        resetBtn();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Order matters: hiding every page before showing one leaves only one visible. For
        // example, going from top to random hides top (and any other page already created) and
        // then shows or adds random.
        hideFragments(transaction);

        switch (id) {
            case PAGE_RECOMMEND:
                setBtnPresse(mTextRecommend);
                switchFragment(transaction, PAGE_RECOMMEND);
                break;
            case PAGE_TOP:
                setBtnPresse(mTextTop);
                switchFragment(transaction, PAGE_TOP);
                break;
            case PAGE_CLASS:
                setBtnPresse(mTextClass);
                switchFragment(transaction, PAGE_CLASS);
                break;
            case PAGE_RANDOM:
                setBtnPresse(mTextRandom);
                switchFragment(transaction, PAGE_RANDOM);
                break;
            default:
                break;
        }
        // The transaction is committed even for an id with no case, in which case it only hides
        // pages.
        transaction.commit();
    }

    private void switchFragment(FragmentTransaction transaction, int id) {
        // Keeps a transaction from adding or showing pages on a missing or destroyed manager; the
        // caller still commits whatever hides were already queued.
        if (mFragmentManager == null || mFragmentManager.isDestroyed()) {
            return;
        }
        switch (id) {
            case PAGE_RECOMMEND:
                // The first visit creates the page through newInstance and adds it with its class
                // name as tag, so initParams can find it again; later visits only show it.
                if (mRecommendFragment == null) {
                    mRecommendFragment = RecommendFragment.newInstance();
                    transaction.add(R.id.ft_content, mRecommendFragment, RecommendFragment.class.getName());
                } else {
                    transaction.show(mRecommendFragment);
                }
                break;
            case PAGE_TOP:
                if (mTopFragment == null) {
                    mTopFragment = TopFragment.newInstance();
                    transaction.add(R.id.ft_content, mTopFragment, TopFragment.class.getName());
                } else {
                    transaction.show(mTopFragment);
                }
                break;
            case PAGE_CLASS:
                if (mCategoryFragment == null) {
                    mCategoryFragment = CategoryFragment.newInstance();
                    transaction.add(R.id.ft_content, mCategoryFragment, CategoryFragment.class.getName());
                } else {
                    transaction.show(mCategoryFragment);
                }
                break;
            case PAGE_RANDOM:
                if (mRandomFragment == null) {
                    mRandomFragment = RandomFragment.newInstance();
                    transaction.add(R.id.ft_content, mRandomFragment, RandomFragment.class.getName());
                } else {
                    transaction.show(mRandomFragment);
                }
                break;
            default:
                break;
        }
    }

    private void resetBtn() {
        setBtnNoraml(mTextRecommend);
        setBtnNoraml(mTextTop);
        setBtnNoraml(mTextClass);
        setBtnNoraml(mTextRandom);
    }

    private void setBtnNoraml(TextView textView) {
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(getResources().getColor(com.sytalio.R.color.fc1));
    }

    /**
     * Selected tab look: the btn_bottonbg_normal background with white text, against the
     * transparent fc1 style set by setBtnNoraml.
     */
    private void setBtnPresse(TextView textView) {
        textView.setBackgroundResource(R.drawable.btn_bottonbg_normal);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * Hides only pages that exist; a null page has not been added yet, so there is nothing to
     * hide.
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (mRecommendFragment != null) {
            transaction.hide(mRecommendFragment);
        }
        if (mCategoryFragment != null) {
            transaction.hide(mCategoryFragment);
        }
        if (mTopFragment != null) {
            transaction.hide(mTopFragment);
        }
        if (mRandomFragment != null) {
            transaction.hide(mRandomFragment);
        }
    }

    @OnClick({R.id.layout_recommend, R.id.layout_top, R.id.layout_class, R.id.layout_random})
    @Override
    public void onClick(View v) {
        // Maps each tab layout id to its page constant; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.layout_recommend:
                setTabSelection(PAGE_RECOMMEND);
                break;
            case R.id.layout_top:
                setTabSelection(PAGE_TOP);
                break;
            case R.id.layout_class:
                setTabSelection(PAGE_CLASS);
                break;
            case R.id.layout_random:
                setTabSelection(PAGE_RANDOM);
                break;
            default:
                break;
        }
    }
}
