/*
 * Shows the signed-in user's avatar and name and routes each menu row to its screen. Every id in
 * ITEMS gets this fragment as its click listener in initParams, and onClick switches on the same
 * ids. A new row therefore needs both an entry in ITEMS and a case in the switch. The header is
 * refreshed in onResume, so it reflects a login or logout done on another screen.
 */
package com.dralavo.ui.menus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.base.fragment.BaseFragment;
import com.dralavo.ui.recommend.RecommendActivity;

/**
 * 我的: 头像, 昵称, 以及各个菜单界面的入口.
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each id must exist in fragment_my_info, since initParams calls setOnClickListener on what
     * findViewById returns for it.
     */
    private static final int[] ITEMS = {R.id.my_info_user, R.id.my_info_readpoint, R.id.my_info_coupons,
            R.id.my_info_comment, R.id.my_info_sign, R.id.my_info_lottery, R.id.my_info_recommend,
            R.id.my_info_contact, R.id.my_info_setting};

    private ImageView mAvatar;
    private TextView mNickName;

    public static MyInfoFragment newInstance() {
        MyInfoFragment fragment = new MyInfoFragment();
        // An empty arguments bundle means getArguments() returns non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override
    protected void initParams(View root) {
        // These calls cast the host to BaseActivity, so the fragment must be shown in one.
        getBaseActivity().setCenterTitleText(R.string.my_info);
        getBaseActivity().showLeftBack();
        mAvatar = (ImageView) root.findViewById(R.id.my_info_avatar);
        mNickName = (TextView) root.findViewById(R.id.my_info_nickname);
        for (int id : ITEMS) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserEntity user = UserEntity.getInstance();
        if (user.getLoginstate()) {
            // The nickname is used when it is set and not empty; otherwise the user name is shown,
            // so a nickname of "" shows the user name.
            mNickName.setText(user.getNickName() != null && user.getNickName().length() > 0 ? user.getNickName() : user.getUserName());
            // no_image is shown while the avatar loads and stays if loading fails.
            Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(mAvatar);
        } else {
            mNickName.setText(R.string.login);
            mAvatar.setImageResource(R.drawable.no_image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_user:
                IntentUtil.forWordCommonActivity(getActivity(), CommonActivity.INTENT_USERINFO);
                break;
            case R.id.my_info_readpoint:
                // The read-point and lottery entries open only when verifyLogin returns true. Each
                // hands verifyLogin the screen constant for that entry.
                if (IntentUtil.verifyLogin(getActivity(), CommonActivity.INTENT_MY_READPOINT)) {
                    IntentUtil.forWordMyReadpoint(getActivity());
                }
                break;
            case R.id.my_info_coupons:
                // Only this entry passes a bundle, with MyCouponsFragment.TITLE_MY_COUPON under
                // "TITLE".
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", MyCouponsFragment.TITLE_MY_COUPON);
                IntentUtil.forWordCommonActivity(getActivity(), CommonActivity.INTENT_MENUS_MYCOUPONS, bundle);
                break;
            case R.id.my_info_comment:
                IntentUtil.forWordCommonActivity(getActivity(), CommonActivity.INTENT_MY_COMMENT);
                break;
            case R.id.my_info_sign:
                IntentUtil.forWordCommonActivity(getActivity(), CommonActivity.INTENT_MENUS_SIGN);
                break;
            case R.id.my_info_lottery:
                if (IntentUtil.verifyLogin(getActivity(), CommonActivity.INTENT_DRAW)) {
                    IntentUtil.jumpToLottery(getActivity());
                }
                break;
            case R.id.my_info_recommend:
                IntentUtil.forWardActivity(getActivity(), RecommendActivity.class);
                break;
            case R.id.my_info_contact:
                IntentUtil.forWordCommonActivity(getActivity(), CommonActivity.INTENT_MENUS_CONTACT);
                break;
            case R.id.my_info_setting:
                IntentUtil.forWordCommonActivity(getActivity(), CommonActivity.INTENT_MENUS_SETTIING);
                break;
        }
    }
}
