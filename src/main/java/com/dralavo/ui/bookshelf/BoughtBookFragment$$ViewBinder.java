/*
 * Binds the bought-books fragment's state view and list from the layout source into its fields by
 * resource id, casting each to its view type, and nulls both fields on unbind.
 */
package com.dralavo.ui.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.common.view.MultiStateView;

public class BoughtBookFragment$$ViewBinder<T extends com.dralavo.ui.bookshelf.BoughtBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so both views must exist in
    // the layout the fragment inflates.
    view = finder.findRequiredView(source, R.id.boughtbook_stateview, "field 'mStateView'");
    target.mStateView = (MultiStateView) finder.castView(view, R.id.boughtbook_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.bgbook, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.bgbook, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
