/*
 * Asks the user to log in. The login button cancels the dialog and then opens the common activity
 * with the "login" key, while the cancel button only cancels the dialog. onResume narrows the
 * window to three quarters of the screen width each time the fragment resumes.
 */
package com.dralavo.common.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.JoyReading.R;
import com.zalratec.Helper.DeviceUtils;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.ui.base.fragment.BaseDialogFragment;

public class LoginDialogFragment extends BaseDialogFragment {
	
	@Bind(R.id.btn_login) protected View mLoginBtn;
	@Bind(R.id.btn_cancel) protected View mCancelBtn;

	public LoginDialogFragment(){}
	
	public static LoginDialogFragment newInstance(){
		Bundle args = new Bundle();

		LoginDialogFragment fragment = new LoginDialogFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected String getDialogFragmentName() {
		return LoginDialogFragment.class.getName();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.dialog_login;
	}

	@Override
	protected int getDialogStyle() {
		return R.style.dialog_no_window_white;
	}

	@Override
	protected void initParams(View contentView, final Dialog dialog) {
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				IntentUtil.forWordCommonActivity(getActivity(), "login");
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The width is recomputed on every resume so it follows the current screen width. For
		// example, a 1080 px screen gives 1080 * 0.75 = 810 px. The height keeps whatever the
		// window attributes already hold.
		int width = DeviceUtils.getScreenWidthPx(getActivity());
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		lp.width = (int) (width*0.75f);
		getDialog().getWindow().setAttributes(lp);
	}

}
