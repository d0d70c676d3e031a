/*
 * Shows the signed-in user's profile with avatar, nickname and username, and routes taps to
 * editing details, changing the password, logging out or going back. Profile values are read from
 * the UserEntity singleton. The avatar loads in onResume, and the nickname is refreshed through
 * the UserController callback. Logout goes through the shared logoutController on LocalApp: a wait
 * dialog opens, and the success or failure callback closes it and shows a toast, with success also
 * finishing the activity.
 */
package com.dralavo.ui.menus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.CircleImageView;
import com.dralavo.controller.LogoutController;
import com.dralavo.controller.UserController;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Logout;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

public class UserPhotoFragment extends BaseFragment implements View.OnClickListener, LogoutController.ILogoutListener,
        UserController.UserInfoChangeListener {
    // 返回键
    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;

    @Bind(R.id.tv_user_nick_name)
    TextView tvUserNickName;

    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Bind(R.id.tr_modify_user_info)
    TableRow trModifyUserInfo;

    @Bind(R.id.tr_modify_password)
    TableRow trModifyPassword;

    @Bind(R.id.button_exit)
    Button buttonExit;

    public static UserPhotoFragment newInstance() {
        Bundle args = new Bundle();
        UserPhotoFragment fragment = new UserPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logout listener is added here and removed in onStop, so logout callbacks reach this
        // fragment only between resume and stop.
        LocalApp.getInstance().logoutController.addListener(this);
        // The load is posted to the avatar view's queue instead of running inline; when no avatar
        // URL is stored nothing is loaded and the view keeps the image set by the layout.
        ivUserAvatar.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(UserEntity.getInstance().getAvatar()))
                    Glide.with(getActivity()).load(UserEntity.getInstance().getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().centerCrop()
                            .error(R.drawable.img_photo_default).into(ivUserAvatar);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userphoto;
    }

    @Override
    protected void initParams(View parentView) {
        getToolBar().setVisibility(View.GONE);
        // For third-party logins the change-password row is hidden.
        if (UserEntity.getInstance().getThirdpartyLoginstate()) {
            trModifyPassword.setVisibility(View.GONE);
        }

        tvUserNickName.setText(UserEntity.getInstance().getNickName());
        tvUserName.setText(UserEntity.getInstance().getUserName());
        ivBack.setOnClickListener(this);
        trModifyUserInfo.setOnClickListener(this);
        trModifyPassword.setOnClickListener(this);
        buttonExit.setOnClickListener(this);
        // This registration lasts until onDestroy, unlike the logout listener, so a nickname
        // change made on another screen updates this one while it is in the back stack.
        LocalApp.getInstance().mUserController.addListener(this);

        trModifyPassword
                .setVisibility(UserEntity.getInstance().getThirdpartyLoginstate() ? View.GONE
                        : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            getActivity().finish();
            break;
        case R.id.tr_modify_user_info:
            // Both settings rows open the same common activity, which chooses its page from the
            // string key passed in.
            IntentUtil.forWordCommonActivity(getActivity(), "edit_userinfo");
            break;
        case R.id.tr_modify_password:
            IntentUtil.forWordCommonActivity(getActivity(), "modif_password");
            break;
        case R.id.button_exit:
            ((BaseActivity) getActivity()).showWaitDialog("注销中");
            LocalApp.getInstance().logoutController.sendLogoutAction(getActivity());
            break;
        }
    }

    @Override
    public void onLogoutSuccess(Logout logout) {
        ((BaseActivity) getActivity()).dismissWaitDialog();
        ToastUtil.makeText(getString(R.string.logout_account_success), Toast.LENGTH_LONG);
        getActivity().finish();
    }

    @Override
    public void onLogoutFailed(String errInfo) {
        ((BaseActivity) getActivity()).dismissWaitDialog();
        ToastUtil.makeText(getString(R.string.logout_account_fail), Toast.LENGTH_LONG);
    }

    @Override
    public void onStop() {
        LocalApp.getInstance().logoutController.removeListener(this);
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().mUserController.removeListener(this);
    }

    @Override
    public void userInfoChange() {
        // Only the nickname is refreshed here; the username and avatar are read again only when
        // initParams and onResume run.
        LogUtil.d("userPhoto userInfo");
        tvUserNickName.setText(UserEntity.getInstance().getNickName());
    }

}
