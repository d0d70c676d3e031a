/*
 * Looks up the five views SelectPayActivity uses, after the base binder runs: two clickable rows
 * for read points and coupons, and three text views for the coupon count, the balance and the book
 * description. Unbind clears all five.
 */
package com.dralavo.ui.Pay.ReadPoint;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class SelectPayActivity$$ViewBinder<T extends SelectPayActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Ids are used exactly as the layout names them; a missing one fails binding with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.pay_readponit, "field 'readPoints'");
    target.readPoints = finder.castView(view, R.id.pay_readponit, "field 'readPoints'");
    view = finder.findRequiredView(source, R.id.pay_coupon, "field 'coupons'");
    target.coupons = finder.castView(view, R.id.pay_coupon, "field 'coupons'");
    view = finder.findRequiredView(source, R.id.pay_text_coupon, "field 'couponsText'");
    target.couponsText = finder.castView(view, R.id.pay_text_coupon, "field 'couponsText'");
    view = finder.findRequiredView(source, R.id.pay_text_readponit, "field 'readPointsText'");
    target.readPointsText = finder.castView(view, R.id.pay_text_readponit, "field 'readPointsText'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these fields is what makes the null checks in SelectPayActivity's text setters skip
    // updates that arrive after unbinding.
    target.readPoints = null;
    target.coupons = null;
    target.couponsText = null;
    target.readPointsText = null;
    target.describe = null;
  }
}
