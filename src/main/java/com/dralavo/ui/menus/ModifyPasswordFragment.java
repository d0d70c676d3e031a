/*
 * Password change screen that collects the old and new passwords, checks them locally and hands a
 * valid pair to ModifyPasswordController, whose result comes back through the
 * IEditPasswordListener callbacks. initParams wires both the button and the Enter key of the
 * new-password field to modifyPassword and creates the controller. A wait dialog opens at the
 * start of each attempt and is dismissed on local rejection or on either callback. On success the
 * new password is cached base64-encoded, the user data is persisted and the hosting activity is
 * finished.
 */
package com.dralavo.ui.menus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.EncodeUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.ModifyPasswordController;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.ui.base.activity.FragmentModelActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * @ 类型 修改密码界面
 */
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener,
        ModifyPasswordController.IEditPasswordListener {
    @Bind(R.id.et_old_password)
    public EditText etOldPassword;

    @Bind(R.id.et_new_password)
    public EditText etNewPassword;

    @Bind(R.id.btn_modify_password)
    public Button btnModifyPassword;

    private ModifyPasswordController modifyPasswordController;

    public static ModifyPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void initParams(View parentView) {
        this.getBaseActivity().showLeftBack();
        btnModifyPassword.setOnClickListener(this);
        // Enter is consumed on both down and up, so the field itself never receives it and only
        // the down event submits.
        etNewPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // only on key down: key up would send the request a second time
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        modifyPassword();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Registering this fragment as listener is what routes the server result to
        // onEditPasswordSuccess and onEditPasswordFailed.
        modifyPasswordController = new ModifyPasswordController();
        modifyPasswordController.addListener(this);
    }

    /**
     * Starts the generic FragmentModelActivity with this class's name under the
     * FRAGMENT_CLASS_NAME extra.
     */
    public static void show(Context context){
        Intent mModifyIntent = new Intent(context, FragmentModelActivity.class);
        mModifyIntent.putExtra("FRAGMENT_CLASS_NAME", ModifyPasswordFragment.class.getName());
        context.startActivity(mModifyIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_modify_password:
                modifyPassword();
                break;
        }
    }

    /**
     * The wait dialog is shown before validation, which is why the rejection branch below has to
     * dismiss it.
     */
    private void modifyPassword(){
        this.getBaseActivity().showWaitDialog("修改密码中");
        String newPassword = etNewPassword.getText().toString().trim();
        String oldPassword = etOldPassword.getText().toString().trim();

        // The checks run in order and each later failure overwrites the message and focus target,
        // so only the last failing check is reported; with both fields empty, for example, the
        // old-new message wins and focus goes to the new-password field.
        boolean cancel = false;
        EditText focusView = null;
        String formerrorinfor = "";

        if (TextUtils.isEmpty(newPassword)) {
            formerrorinfor = getString(R.string.modify_password_new_request);
            focusView = etNewPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(oldPassword)) {
            formerrorinfor = getString(R.string.modify_password_old_request);
            focusView = etOldPassword;
            cancel = true;
        }

        // Both values are trimmed first, so passwords that differ only in leading or trailing
        // spaces count as equal.
        if (newPassword.equals(oldPassword)) {
            formerrorinfor = getString(R.string.modify_password_old_new);
            focusView = etNewPassword;
            cancel = true;
        }

        if (cancel) {
            getBaseActivity().dismissWaitDialog();
            ToastUtil.makeText(formerrorinfor, Toast.LENGTH_LONG);
            // focusView is never null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            modifyPasswordController.sendEditPasswordAction(getActivity(), oldPassword, newPassword);
        }
    }

    //IEditPasswordListener
    @Override
    public void onEditPasswordSuccess(String successInfo) {
        getBaseActivity().dismissWaitDialog();
        // The new password is read back from the field at callback time rather than kept from the
        // request.
        String newPassword = etNewPassword.getText().toString().trim();
        // The cached password is updated before persistence() so the saved user data holds the new
        // value, base64-encoded like every other mPwd (auto-login sends it as it is).
        LocalApp.getInstance().mPwd = EncodeUtil.passBase64(newPassword);
        UserEntity.getInstance().persistence();
        ToastUtil.makeText(successInfo, Toast.LENGTH_LONG);
        getActivity().finish();
    }

    //IEditPasswordListener
    @Override
    public void onEditPasswordFailed(String errInfo) {
        getBaseActivity().dismissWaitDialog();
        ToastUtil.makeText(errInfo, Toast.LENGTH_LONG);
        // Focus returns to the old-password field so the user can retry.
        etOldPassword.requestFocus();
    }

}
