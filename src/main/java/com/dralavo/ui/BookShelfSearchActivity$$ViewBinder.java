/*
 * Connects BookShelfSearchActivity to its layout: bind finds required views by id and casts them
 * into the activity's search field, state view and recycler list, then routes clicks on three more
 * views to the activity's onClick; unbind nulls those three fields again.
 */
package com.dralavo.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;

public class BookShelfSearchActivity$$ViewBinder<T extends com.dralavo.ui.BookShelfSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from source, and the quoted text
    // names the target field in that error.
    view = finder.findRequiredView(source, R.id.edit_search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.edit_search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.pagelist_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.pagelist_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bookshelf_mask_no_search_data_btn, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap reaches
    // onClick once; all three buttons share the activity's single onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mSearchEdit = null;
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
