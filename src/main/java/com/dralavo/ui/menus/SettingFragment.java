/*
 * Shows the settings screen: it restores two checkboxes from shared preferences, writes each later
 * change straight back, and opens the guide or about screen when their rows are tapped. initParams
 * sets the title and back button on the host activity, restores both checkboxes, and only then
 * registers the fragment as their change listener, so restoring the saved state writes nothing
 * back.
 */
package com.dralavo.ui.menus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.ui.GuideActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 系统设置
 *
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton
        .OnCheckedChangeListener {

    @Bind(R.id.cb_reading)
    CheckBox  cbReading;
    @Bind(R.id.cb_message)
    CheckBox  cbMessage;
    @Bind(R.id.rl_new_user_guide)
    RelativeLayout rlNewUserGuide;
    @Bind(R.id.rl_about_us)
    RelativeLayout rlAboutUs;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initParams(View view) {

        getBaseActivity().setCenterTitleText(getString(R.string.setting));
        getBaseActivity().showLeftBack();

        rlAboutUs.setOnClickListener(this);
        rlNewUserGuide.setOnClickListener(this);

        // Only the exact value "open" checks the box; a missing key falls back to "close", and any
        // other value leaves it unchecked.
        String reading = SharedPreferenceUtils.getPrefString(getActivity(), "readsetting", "close");
        cbReading.setChecked("open".equals(reading));

        // A missing PollSwitch key defaults to checked.
        boolean isOpen = SharedPreferenceUtils.getPrefBoolean(getActivity(), "PollSwitch", true);
        cbMessage.setChecked(isOpen);

        cbReading.setOnCheckedChangeListener(this);
        cbMessage.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_user_guide:
                Bundle bundle = new Bundle();
                // The guide screen receives an image id array plus a type flag of 1 in the bundle.
                bundle.putIntArray("img_array", Constant.IMGS_DETAIL);
                bundle.putInt("img_type", 1);
                IntentUtil.forWardActivity(getActivity(), GuideActivity.class, bundle);
                break;
            case R.id.rl_about_us:
                IntentUtil.forWordCommonActivity(getActivity(), "setting_about");
                break;
        }
    }

    /**
     * Both checkboxes share this listener; the view id picks which preference key is written.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.cb_reading:
                // Unchecking stores "closed", which initParams treats like any other value that is
                // not "open".
                SharedPreferenceUtils.setPrefString(getActivity(), "readsetting",
                                                    isChecked ? "open" : "closed");
                break;

            case R.id.cb_message:
                SharedPreferenceUtils.setPrefBoolean(getActivity(), "PollSwitch", isChecked);
                break;
        }
    }
}
