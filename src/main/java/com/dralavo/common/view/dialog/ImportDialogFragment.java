/*
 * Presents a menu of import methods. initParams routes all five bound buttons to this fragment as
 * one click listener, and onClick switches on the view id to open the matching screen through
 * IntentUtil and then dismiss. The view fields must already be bound when initParams runs, because
 * they are used without any lookup.
 */
package com.dralavo.common.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.ui.base.fragment.BaseDialogFragment;

public class ImportDialogFragment extends BaseDialogFragment implements View.OnClickListener{
	
	/**
	 * ImportDialogFragment$$ViewBinder, in the same package, writes these fields directly, so
	 * renaming one means changing the binder to match.
	 */
	@Bind(R.id.btn_cancel) protected View mCancelBTn;
	@Bind(R.id.btn_auto) protected View mAutoBtn;
	@Bind(R.id.btn_selected) protected View mSelectedBtn;
	@Bind(R.id.btn_scan) protected View mScanBtn;
	@Bind(R.id.btn_wifi) protected View mWifiBtn;

	public ImportDialogFragment(){}
	
	public static ImportDialogFragment newInstance(){
		Bundle args = new Bundle();

		ImportDialogFragment fragment = new ImportDialogFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected String getDialogFragmentName() {
		return ImportDialogFragment.class.getName();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.dialog_import;
	}

	@Override
	protected int getDialogStyle() {
		return com.sytalio.R.style.dialogStyle;
	}

	@Override
	protected void initParams(View contentView, final Dialog dialog) {
		mCancelBTn.setOnClickListener(this);
		mAutoBtn.setOnClickListener(this);
		mWifiBtn.setOnClickListener(this);
		mSelectedBtn.setOnClickListener(this);
		mScanBtn.setOnClickListener(this);
		
		//隐藏二维码和wifi导入
		contentView.findViewById(R.id.layout_wifi).setVisibility(View.GONE);
		contentView.findViewById(R.id.layout_scan).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_auto:
			// Each navigation case opens its target first and dismisses afterwards. The auto,
			// select and wifi cases differ only in the string key passed to forWordCommonActivity.
			IntentUtil.forWordCommonActivity(getActivity(), "imports_auto");
			dismiss();
			break;
		case R.id.btn_selected:
			IntentUtil.forWordCommonActivity(getActivity(), "imports_select");
			dismiss();
			break;
		case R.id.btn_scan:
			IntentUtil.forwardCaptureActivity(getActivity());
			dismiss();
			break;
		case R.id.btn_wifi:
			IntentUtil.forWordCommonActivity(getActivity(), "imports_wifi");
			dismiss();
			break;
		default:
			break;
		}
	}

}
