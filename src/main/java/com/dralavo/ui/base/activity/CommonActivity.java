/*
 * Shows one screen of the app by adding a single fragment to the base_content container, chosen
 * from the keys present in the launching intent's extras. The INTENT_ constants name those extras
 * keys, and only whether a key is present is tested, never its value. initializeData runs the
 * lookup as a fixed if-else chain, so the first matching key wins. Two of the fragments receive
 * the whole extras bundle, and the rest are built without arguments.
 */
package com.dralavo.ui.base.activity;

import android.os.Bundle;

import com.JoyReading.R;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.ui.bookimports.AutoImportFragment;
import com.dralavo.ui.bookimports.ChooseImportFragment;
import com.dralavo.ui.bookimports.InputQrcodeFragment;
import com.dralavo.ui.bookimports.WifiImportFragment;
import com.dralavo.ui.menus.AboutUsFragment;
import com.dralavo.ui.menus.AddCouponsFragment;
import com.dralavo.ui.menus.CommentDetailsFragment;
import com.dralavo.ui.menus.ContactUsFragment;
import com.dralavo.ui.menus.ModifyPasswordFragment;
import com.dralavo.ui.menus.MyCommentFragment;
import com.dralavo.ui.menus.MyCouponsFragment;
import com.dralavo.ui.menus.MyInfoFragment;
import com.dralavo.ui.menus.SettingFragment;
import com.dralavo.ui.menus.SignFragment;
import com.dralavo.ui.menus.UserPhotoFragment;
import com.dralavo.ui.user.EditUserInfoFragment;
import com.dralavo.ui.user.LoginFragment;
import com.dralavo.ui.user.RegisterFragment;

public class CommonActivity extends BaseActivity {

    // -------------------------------------
    // Const String

    /**
     * 自动扫描导入
     */
    public static final String INTENT_IMPORTS_AUTO = "imports_auto";
    /**
     * 选择导入
     */
    public static final String INTENT_IMPORTS_SELECT = "imports_select";
    /**
     * wifi快传
     */
    public static final String INTENT_IMPORTS_WIFI = "imports_wifi";
    /**
     * 输入二维码
     */
    public static final String INTENT_INPUT_QRCODE = "input_qrcode";

    /**
     * 设置
     */
    public static final String INTENT_MENUS_SETTIING = "menus_setting";
    /**
     * 我的优惠券
     */
    public static final String INTENT_MENUS_MYCOUPONS = "menus_coupons";
    /**
     * 联系我们
     */
    public static final String INTENT_MENUS_CONTACT = "menus_contact";
    /*
     * 每日签到
     */
    public static final String INTENT_MENUS_SIGN = "menus_sign";
    /**
     * 关于我们
     */
    public static final String INTENT_SETTING_ABOUT = "setting_about";
    /**
     * 我的评论
     */
    public static final String INTENT_MY_COMMENT = "my_comment";
    /**
     * 评论详情
     */
    public static final String INTENT_COMMENT_DETAIL = "comment_detail";
    /**
     * 添加优惠券
     */
    public static final String INTENT_ADD_COUPONS = "add_conpons";
    /**
     * 用户信息
     */
    public static final String INTENT_USERINFO = "user_info";
    /**
     * 修改密码
     */
    public static final String INTENT_MODIF_PASSWORD = "modif_password";
    /**
     * 编辑用户信息
     */
    public static final String INTENT_EDIT_USERINFO = "edit_userinfo";
    /**
     * 我的个人信息
     */
	public static final String INTENT_MYINFO = "my_info";
    /**
     * 注册
     */
    public static final String INTENT_REGISTER = "register";
    /**
     * 登录
     */
    public static final String INTENT_LOGIN = "login";
    /**
     * 我的红包
     */
    public static final String INTENT_MY_READPOINT = "Readpoint";

    /**
     * 抽奖
     */
    public static final String INTENT_DRAW = "draw";


    /**
     * The chain is checked top to bottom, so a bundle holding both INTENT_LOGIN and
     * INTENT_MENUS_SETTIING opens SettingFragment, because the settings check comes first. When no
     * key matches, nothing is added and the container stays empty.
     */
    @Override
    protected void initializeData() {
        // This is set before the early returns, so the state view shows its content area even when
        // there are no extras and no fragment is added.
        mContentView.setViewState(MultiStateView.ViewState.CONTENT);
        // A missing intent or a missing extras bundle ends the method without adding any fragment.
        if (getIntent() == null) return;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // Only containsKey is used, so a key put with a null or false value still selects its
        // fragment.
        if (bundle.containsKey(INTENT_IMPORTS_AUTO)) { // 自动扫描导入
            // The fragment is added rather than replaced, so every run of this method stacks
            // another fragment into base_content. The commit is asynchronous and takes effect
            // after this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, AutoImportFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_IMPORTS_SELECT)) { // 选择导入
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, ChooseImportFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_IMPORTS_WIFI)) {//wifi快传
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, WifiImportFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_INPUT_QRCODE)) {//输入二维码
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, InputQrcodeFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_MENUS_SETTIING)) {//设置
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, SettingFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_MENUS_MYCOUPONS)) {//我的优惠券
            // MyCouponsFragment and, further down, CommentDetailsFragment are the only ones handed
            // the full extras bundle. Any data they need must therefore travel in the same extras
            // as the selector key.
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, MyCouponsFragment.newInstance(bundle)).commit();
        } else if (bundle.containsKey(INTENT_MENUS_CONTACT)) {// 联系我们
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, ContactUsFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_MENUS_SIGN)) {// 每日签到
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, SignFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_SETTING_ABOUT)) {// 关于我们
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, AboutUsFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_MY_COMMENT)) {      // 我的评论
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, MyCommentFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_COMMENT_DETAIL)) {      // 评论详情
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, CommentDetailsFragment.newInstance(bundle)).commit();
        } else if (bundle.containsKey(INTENT_ADD_COUPONS)) {   // 添加优惠券
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, AddCouponsFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_USERINFO)) {        // 用户信息
            // The user info key opens UserPhotoFragment, while INTENT_MYINFO further down opens
            // MyInfoFragment.
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, UserPhotoFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_MODIF_PASSWORD)) {   // 修改密码
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, ModifyPasswordFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_EDIT_USERINFO)) {   // 编辑用户信息
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, EditUserInfoFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_MYINFO)) {        // 我的个人信息
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, MyInfoFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_REGISTER)) {   // 注册
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, RegisterFragment.newInstance()).commit();
        } else if (bundle.containsKey(INTENT_LOGIN)) {   // 登录
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, LoginFragment.newInstance()).commit();
        }
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

}
