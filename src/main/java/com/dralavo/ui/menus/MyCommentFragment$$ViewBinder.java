/*
 * Connects the comment list and its state view in an inflated layout to MyCommentFragment's
 * fields, failing if either id is missing, and nulls both fields again in unbind.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class MyCommentFragment$$ViewBinder<T extends MyCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyc_comment, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyc_comment, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.stateview_mycomment, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.stateview_mycomment, "field 'mStateView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
