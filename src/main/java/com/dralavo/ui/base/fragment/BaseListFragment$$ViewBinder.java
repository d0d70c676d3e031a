/*
 * Looks up the view with id list in the bound source and stores it in the target's mListView, and
 * unbind clears that field again; findRequiredView throws if no view has that id.
 */
package com.dralavo.ui.base.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class BaseListFragment$$ViewBinder<T extends com.dralavo.ui.base.fragment.BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
