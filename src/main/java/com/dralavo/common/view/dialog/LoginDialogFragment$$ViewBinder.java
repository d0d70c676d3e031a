/*
 * Binds the login and cancel buttons of LoginDialogFragment by view id and nulls both fields on
 * unbind.
 */
package com.dralavo.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class LoginDialogFragment$$ViewBinder<T extends LoginDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn'");
    target.mLoginBtn = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn'");
    target.mCancelBtn = view;
  }

  @Override public void unbind(T target) {
    target.mLoginBtn = null;
    target.mCancelBtn = null;
  }
}
