/*
 * Shows the About Us screen: initParams sets the title bar and writes the app's version name, and
 * the introduce button opens GuideActivity with the about-page image set.
 */
package com.dralavo.ui.menus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.ui.GuideActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 关于我们 & 新手指引
 */
public class AboutUsFragment extends BaseFragment {
    @Bind(R.id.tv_version)
    public TextView tvVersion;
    @Bind(R.id.btn_introduce)
    public Button btnIntroduce;


    public static AboutUsFragment newInstance() {
        Bundle args = new Bundle();
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initParams(View rootView) {
        getBaseActivity().setCenterTitleText(getString(R.string.about_us));
        getBaseActivity().showLeftBack();
        // Relies on tvVersion being bound before this call; with a version name of "2.1" the label
        // reads "V 2.1".
        tvVersion.setText("V " + AppUtil.getAppVersionName(getActivity()));
    }

    @OnClick(R.id.btn_introduce)
    public void onClick() {
        Bundle bundle = new Bundle();
        // GuideActivity gets the image array under "img_array" and the type 0 under "img_type", so
        // these keys must match what that activity reads.
        bundle.putIntArray("img_array", Constant.IMGS_ABOUT);
        bundle.putInt("img_type", 0);
        IntentUtil.forWardActivity(getActivity(), GuideActivity.class, bundle);
    }
}
