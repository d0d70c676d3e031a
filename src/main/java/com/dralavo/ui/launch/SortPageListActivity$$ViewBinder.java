/*
 * Looks up the activity's sort radio buttons, load-more list and sort bar by id and stores them in
 * its fields. It also wires the retry view to the activity's onClick. unbind clears those fields
 * again, and both methods let the base binder run first.
 */
package com.dralavo.ui.launch;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class SortPageListActivity$$ViewBinder<T extends SortPageListActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent from the layout, so a
   * renamed view surfaces at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rb_datetime, "field 'cbtime'");
    target.cbtime = finder.castView(view, R.id.rb_datetime, "field 'cbtime'");
    view = finder.findRequiredView(source, R.id.rb_sales, "field 'cbsales'");
    target.cbsales = finder.castView(view, R.id.rb_sales, "field 'cbsales'");
    view = finder.findRequiredView(source, R.id.rb_price, "field 'cbprice'");
    target.cbprice = finder.castView(view, R.id.rb_price, "field 'cbprice'");
    view = finder.findRequiredView(source, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_orderby, "field 'mLayoutSort'");
    target.mLayoutSort = finder.castView(view, R.id.ll_orderby, "field 'mLayoutSort'");
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    // The retry view is not stored; its debouncing listener drops rapid repeat taps before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only stored fields are cleared; the retry listener stays on its view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.cbtime = null;
    target.cbsales = null;
    target.cbprice = null;
    target.mRecyclerView = null;
    target.mLayoutSort = null;
  }
}
