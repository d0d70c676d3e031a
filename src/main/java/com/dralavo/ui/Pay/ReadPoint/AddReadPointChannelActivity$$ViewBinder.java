/*
 * Looks up the two payment-channel views of an AddReadPointChannelActivity after the base binder
 * has run, stores them on the activity's fields, and on unbind clears both so the activity keeps
 * no view references.
 */
package com.dralavo.ui.Pay.ReadPoint;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class AddReadPointChannelActivity$$ViewBinder<T extends AddReadPointChannelActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id fails binding with an error naming the quoted field instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.pay_channel_alipay, "field 'payAlipai'");
    target.payAlipai = finder.castView(view, R.id.pay_channel_alipay, "field 'payAlipai'");
    view = finder.findRequiredView(source, R.id.pay_channel_weixin, "field 'payWeiXin'");
    target.payWeiXin = finder.castView(view, R.id.pay_channel_weixin, "field 'payWeiXin'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.payAlipai = null;
    target.payWeiXin = null;
  }
}
