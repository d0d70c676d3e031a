/*
 * Connects the three password-screen views in an inflated layout to ModifyPasswordFragment's
 * public fields and releases them again. bind looks up each id, which fails if the view is
 * missing, and casts it to the field's type; unbind nulls the same three fields so the fragment
 * stops holding the views.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class ModifyPasswordFragment$$ViewBinder<T extends ModifyPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the message raised when the id is not found or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.btn_modify_password, "field 'btnModifyPassword'");
    target.btnModifyPassword = finder.castView(view, R.id.btn_modify_password, "field 'btnModifyPassword'");
  }

  /**
   * After unbind the fields stay null until the next bind, so code touching them in between would
   * get null.
   */
  @Override public void unbind(T target) {
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.btnModifyPassword = null;
  }
}
