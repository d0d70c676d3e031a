/*
 * Shows a bottom-anchored two-button choice dialog and passes each button press to a
 * caller-supplied DeleteListener. The dialog never dismisses itself on a click, so the listener
 * decides what happens next.
 */
package com.dralavo.common.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.JoyReading.R;
import com.dralavo.ui.base.fragment.BaseDialogFragment;

public class DeleteDialogFragment extends BaseDialogFragment {
	/**
	 * Set only through setListener, and it must be set before the dialog is shown, because both
	 * click handlers call it without a null check.
	 */
	private DeleteListener mDeleteListener;
	
	public interface DeleteListener{
		void delete();
		
		void cancel();
	}

	public DeleteDialogFragment(){}
	
	public static DeleteDialogFragment newInstance(){
		Bundle args = new Bundle();

		DeleteDialogFragment fragment = new DeleteDialogFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected String getDialogFragmentName() {
		return DeleteDialogFragment.class.getName();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.dialog_choice;
	}

	@Override
	protected int getDialogStyle() {
		return R.style.dialog_no_window;
	}

	@Override
	protected void initParams(View contentView, final Dialog dialog) {
		// Pins the window to the bottom edge of the screen instead of the default centred
		// position.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		contentView.findViewById(R.id.btn_dlgside1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDeleteListener.delete();
			}
		});
		contentView.findViewById(R.id.btn_dlgside2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDeleteListener.cancel();
			}
		});
	}
	
	public void setListener(DeleteListener deleteListener){
		mDeleteListener = deleteListener;
	}

}
