/*
 * Binds this activity's pull-to-load book list and discount text by resource ID, after the base
 * binder's views; unbind clears both fields after the base unbind.
 */
package com.dralavo.ui.Pay.RedemptionCode;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class RedemptionCodeSubjectActivity$$ViewBinder<T extends RedemptionCodeSubjectActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field text if the layout lacks this ID.
    view = finder.findRequiredView(source, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.tv_discount, "field 'discount'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.discount = null;
  }
}
