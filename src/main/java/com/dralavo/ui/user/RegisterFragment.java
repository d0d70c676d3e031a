/*
 * Checks an account and password typed by the user and sends them to RegisterController. On
 * success the same trimmed values go to the login controller and the host activity closes. The
 * fragment is the controller's listener from initParams until onDestroy. The host BaseActivity's
 * wait dialog is shown while the request runs and dismissed on either reply. The protocol link
 * fetches the agreement address and opens it in a web view.
 */
package com.dralavo.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.RegisterController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.Register;
import com.dralavo.model.httpmsg.RegisterProtocol;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 注册: 帐号与密码的规则同登录; 注册成功后用新帐号登录.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, RegisterController.IRegisterListener {

    private EditText mName;
    private EditText mPassword;
    private RegisterController mRegisterController = new RegisterController();

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initParams(View root) {
        getBaseActivity().setCenterTitleText(R.string.register);
        getBaseActivity().showLeftBack();
        mName = (EditText) root.findViewById(R.id.register_name);
        mPassword = (EditText) root.findViewById(R.id.register_password);
        root.findViewById(R.id.register_submit).setOnClickListener(this);
        root.findViewById(R.id.register_protocol).setOnClickListener(this);
        // Paired with removeListener in onDestroy.
        mRegisterController.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRegisterController.removeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_protocol) {
            SendActionHelper.getInstance().getRegProtocolUrl(getActivity(), new NetCallback() {
                @Override
                public void onSuccess(Object result) {
                    RegisterProtocol protocol = (RegisterProtocol) result;
                    // The address opens only if the fragment is still attached and the server gave
                    // a non-empty one; otherwise the tap has no effect.
                    if (getActivity() != null && !TextUtils.isEmpty(protocol.registerUrl)) {
                        IntentUtil.forWordCommonWebViewActivity(getActivity(), protocol.registerUrl, getString(R.string.register_protocol));
                    }
                }

                @Override
                public void onFail(String result) {
                    ToastUtil.makeText(result, Toast.LENGTH_LONG);
                }
            });
            return;
        }
        String name = mName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure: both fields filled, then the account
        // against LoginFragment.EMAIL_PATTERN, then the password against PASSWORD_PATTERN. Each
        // failure shows its own toast. Values are trimmed first, so a password of only spaces
        // counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            ToastUtil.makeText(R.string.error_email_password_need, Toast.LENGTH_LONG);
        } else if (!LoginFragment.EMAIL_PATTERN.matcher(name).matches()) {
            ToastUtil.makeText(R.string.error_email_required, Toast.LENGTH_LONG);
        } else if (!LoginFragment.PASSWORD_PATTERN.matcher(password).matches()) {
            ToastUtil.makeText(R.string.error_password_required, Toast.LENGTH_LONG);
        } else {
            getBaseActivity().showWaitDialog(getString(R.string.loading_data));
            mRegisterController.sendRegisterAction(getActivity(), name, password);
        }
    }

    @Override
    public void onRegisterSuccess(Register register) {
        // The fields are read again rather than saved, so login uses whatever they hold when the
        // reply arrives.
        LocalApp.getInstance().loginController.sendLoginAction(getActivity(), mName.getText().toString().trim(),
                mPassword.getText().toString().trim());
        // Dismissed before finish; BaseActivity also dismisses it in onDestroy.
        getBaseActivity().dismissWaitDialog();
        getActivity().finish();
    }

    @Override
    public void onRegisterFailed(String errInfo) {
        // The dialog is closed so the user can correct the fields and submit again.
        getBaseActivity().dismissWaitDialog();
        ToastUtil.makeText(errInfo, Toast.LENGTH_LONG);
    }
}
