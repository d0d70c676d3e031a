/*
 * Binds the add_coupon_input view into mEditText, failing with the field name if the id is
 * missing, and clears the field again on unbind.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class AddCouponsFragment$$ViewBinder<T extends AddCouponsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_coupon_input, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.add_coupon_input, "field 'mEditText'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
  }
}
