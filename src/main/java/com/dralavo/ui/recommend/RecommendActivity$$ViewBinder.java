/*
 * Puts the activity's two views into its fields after the base class binds its own. Unbind calls
 * the base first and then nulls both fields.
 */
package com.dralavo.ui.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

@SuppressWarnings("unchecked")public class RecommendActivity$$ViewBinder<T extends com.dralavo.ui.recommend.RecommendActivity> extends com.dralavo.ui.base.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each view is looked up by id as required, and then cast to the field's type; the quoted
    // field name labels any lookup error.
    view = finder.findRequiredView(source, R.id.recommend_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.recommend_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.appList, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.appList, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
