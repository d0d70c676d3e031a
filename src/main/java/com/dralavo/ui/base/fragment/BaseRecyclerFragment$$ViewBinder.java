/*
 * Finds the required base_recyclerview view in the source, casts it to the type of the target's
 * mRecyclerView and assigns it; unbind sets the field back to null so the target no longer holds
 * the view.
 */
package com.dralavo.ui.base.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class BaseRecyclerFragment$$ViewBinder<T extends com.dralavo.ui.base.fragment.BaseRecyclerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.base_recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
