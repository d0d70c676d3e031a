/*
 * Runs the email-and-password login screen and links to two third-party web logins. initParams
 * registers the fragment with the shared LoginController, sets up the host activity's title bar
 * and wires every clickable view to onClick; onDestroy unregisters it. Tapping the login button or
 * pressing Enter in the password field runs login, which validates the input locally and only then
 * asks the controller to send the request. Results come back through onLoginSuccess or
 * onLoginFailed. The two third-party entries open LoginHtmlActivity on a URL taken from the app's
 * resource info.
 */
package com.dralavo.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.controller.LoginController;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.util.regex.Pattern;

public class LoginFragment extends BaseFragment implements LoginController.ILoginListener, View.OnClickListener {

	@Bind(R.id.edt_txt_login_name)
	public EditText edtTxtLoginName;                                     // 登录用户名
	@Bind(R.id.iv_clear_login_name)
	public ImageView ivClearLoginName;                                   // 清空登录用户名
	@Bind(R.id.edit_txt_login_password)
	public EditText editTxtLoginPassword;                                // 登录密码
	@Bind(R.id.iv_clear_login_password)
	public ImageView ivClearLoginPassword;                               // 清空登录密码
	@Bind(R.id.btn_login)
	public Button btnLogin;                                              // 登录

	@Bind(R.id.ll_qq_login)
	public LinearLayout llQqLogin;                                       // QQ登录
	@Bind(R.id.ll_sina_login)
	public LinearLayout llSinaLogin;                                     // 微博登录

	/**
	 * Passwords must be 6 to 16 characters of letters, digits, underscore or hyphen; "abc12" fails
	 * on length and "abc 123" fails on the space.
	 */
	public static final Pattern PASSWORD_PATTERN = Pattern
			.compile("^[A-Za-z0-9_-]{6,16}$");
	/**
	 * Accepts a local part of letters, digits, underscore, hyphen or dot, then @, then either a
	 * bracketed three-number prefix or one or more dot-terminated labels, ending in 2 to 4 letters
	 * or 1 to 3 digits with an optional closing bracket.
	 */
	public static final Pattern EMAIL_PATTERN = Pattern
			.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

	/**
	 * The arguments bundle is empty; the fragment reads no input from it.
	 */
	public static LoginFragment newInstance() {
		Bundle args = new Bundle();

		LoginFragment fragment = new LoginFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in initParams, so controller callbacks stop once the fragment is
		// destroyed.
		LocalApp.getInstance().loginController.removeListener(this);
	}

	@Override
	protected void initParams(View view) {
		LocalApp.getInstance().loginController.addListener(this);

		getBaseActivity().setCenterTitleText(getResources().getString(R.string.login));
		getBaseActivity().showLeftBack();
		// The returned title view gets this fragment as its click listener, which is why onClick
		// handles R.id.right_button although no field holds that view.
		getBaseActivity().setTitleRightButtonText(getResources().getString(R.string.register)).setOnClickListener(this);
		((BaseActivity) getActivity()).getStateView().setViewState(MultiStateView.ViewState.CONTENT);

		ivClearLoginName.setOnClickListener(this);
		ivClearLoginPassword.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		llQqLogin.setOnClickListener(this);
		llSinaLogin.setOnClickListener(this);

		edtTxtLoginName.addTextChangedListener(textWatcher);
		// Lets the Enter key in the password field submit the form.
		editTxtLoginPassword.setOnKeyListener(loginOnKeyListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_clear_login_name:
				edtTxtLoginName.setText("");
				edtTxtLoginName.requestFocus();
				break;
			case R.id.iv_clear_login_password:
				editTxtLoginPassword.setText("");
				editTxtLoginPassword.requestFocus();
				break;
			case R.id.btn_login:
				login();
				break;
			case R.id.right_button:
				startRegister();
				break;
			case R.id.ll_qq_login:
				qqLogin();
				break;
			case R.id.ll_sina_login:
				sinaLogin();
				break;
		}
	}

	public void startRegister() {
		IntentUtil.forWordCommonActivity(getActivity(),"register");
	}

	/**
	 * Each later check overwrites the message and focus of the earlier ones, so the last failing
	 * check wins: empty name beats empty password, which beats a bad email, which beats a bad
	 * password. For example, an empty name with password "abc" fails the password pattern, the
	 * email pattern and then the empty-name check, so the toast shows error_email_password_need
	 * and focus goes to the name field.
	 */
	private void login() {
		String loginName = edtTxtLoginName.getText().toString().trim();
		String password = editTxtLoginPassword.getText().toString().trim();

		boolean cancel = false;
		EditText focusView = null;
		String formerrorinfor = "";
		// Check for a valid password.
		if (!PASSWORD_PATTERN.matcher(password).matches()) {
			formerrorinfor = getString(R.string.error_password_required);
			focusView = editTxtLoginPassword;
			cancel = true;
		}
		// Check for a valid email address.
		if (!EMAIL_PATTERN.matcher(loginName).matches()) {
			formerrorinfor = getString(R.string.error_email_required);
			focusView = edtTxtLoginName;
			cancel = true;
		}
		if (TextUtils.isEmpty(password)) {
			formerrorinfor = getString(R.string.error_email_password_need);
			focusView = editTxtLoginPassword;
			cancel = true;
		}
		if (TextUtils.isEmpty(loginName)) {
			formerrorinfor = getString(R.string.error_email_password_need);
			focusView = edtTxtLoginName;
			cancel = true;
		}
		// cancel is only set together with focusView, so focusView is non-null here.
		if (cancel) {
			ToastUtil.makeText(formerrorinfor, Toast.LENGTH_LONG);
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			((BaseActivity) getActivity()).showWaitDialog(getResources().getString(R.string.loading_data));
			// The wait dialog stays up until onLoginSuccess or onLoginFailed dismisses it.
			LocalApp.getInstance().loginController.sendLoginAction(getActivity(), loginName,
					editTxtLoginPassword.getText().toString());
		}
	}

	/**
	 * Does nothing when resource info is not loaded or its QQ URL is empty; otherwise
	 * LoginHtmlActivity receives the URL under the "WEBVIEWURL" extra.
	 */
	private void qqLogin() {
		if (LocalApp.getResourcesInfo() != null && !TextUtils.isEmpty(LocalApp.getResourcesInfo().qqSignUpUrl)) {
			Intent intent = new Intent(getActivity(), LoginHtmlActivity.class);
			intent.putExtra("WEBVIEWURL", LocalApp.getResourcesInfo().qqSignUpUrl);
			startActivity(intent);
		}
	}

	/**
	 * Same as qqLogin, but uses the sina sign-up URL.
	 */
	private void sinaLogin() {
		if (LocalApp.getResourcesInfo() != null && !TextUtils.isEmpty(LocalApp.getResourcesInfo().sinaSignUpUrl)) {
			Intent intent = new Intent(getActivity(), LoginHtmlActivity.class);
			intent.putExtra("WEBVIEWURL", LocalApp.getResourcesInfo().sinaSignUpUrl);
			startActivity(intent);
		}
	}

	/**
	 * Finishing the host activity removes the whole login screen after the controller reports
	 * success.
	 */
	@Override
	public void onLoginSuccess(Login login) {
		((BaseActivity) getActivity()).dismissWaitDialog();
		getActivity().finish();
	}

	/**
	 * Dismissing the wait dialog leaves the form usable for another try; the controller's error
	 * text is shown as given.
	 */
	@Override
	public void onLoginFailed(String errInfo) {
		((BaseActivity) getActivity()).dismissWaitDialog();
		ToastUtil.makeText(errInfo, Toast.LENGTH_LONG);
	}

	/**
	 * Shows the name-clear icon only while the name field holds non-blank text; because of the
	 * trim, a name of only spaces keeps the icon hidden.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//不需要代码
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (edtTxtLoginName.getText().toString().trim().length() <= 0) {
				ivClearLoginName.setVisibility(View.GONE);
			} else {
				ivClearLoginName.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			//不需要代码
		}
	};

	/**
	 * Returning true for both the down and up events of Enter consumes the key, so the EditText
	 * does not also handle it.
	 */
	public View.OnKeyListener loginOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// 如果用户按下回车键
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// 只在按下时登录, 抬起时不再重复发送
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					login();
				}
				// 则将该按键动作处理存在本View中
				flag = true;
			}
			// 如果咱们不希望本View存该按键，则该return可为false
			return flag;
		}
	};
}
