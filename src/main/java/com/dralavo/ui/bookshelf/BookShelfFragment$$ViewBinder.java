/*
 * Binds the bookshelf views. bind finds each required view by id, assigns the plain View fields
 * directly and casts the CheckBox and Button ones, then adds a debounced click listener on
 * bottom_text that forwards to target.onClick. unbind nulls the seven view fields.
 */
package com.dralavo.ui.bookshelf;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;

public class BookShelfFragment$$ViewBinder<T extends BookShelfFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_localBook, "field 'mLocalBook'");
    target.mLocalBook = view;
    view = finder.findRequiredView(source, R.id.btn_boughtBook, "field 'mBoughtBook'");
    target.mBoughtBook = view;
    view = finder.findRequiredView(source, R.id.layout_tools, "field 'mToolsLayout'");
    target.mToolsLayout = view;
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearch'");
    target.mSearch = view;
    view = finder.findRequiredView(source, R.id.box_swicthBookList, "field 'mSwicthBookList'");
    target.mSwicthBookList = finder.castView(view, R.id.box_swicthBookList, "field 'mSwicthBookList'");
    view = finder.findRequiredView(source, R.id.box_listState, "field 'mListState'");
    target.mListState = finder.castView(view, R.id.box_listState, "field 'mListState'");
    view = finder.findRequiredView(source, R.id.morefunction_indicator, "field 'mImportBtn'");
    target.mImportBtn = finder.castView(view, R.id.morefunction_indicator, "field 'mImportBtn'");
    // bottom_text gets no field here; only its click is routed, and the fragment looks the view up
    // itself in initParams.
    view = finder.findRequiredView(source, R.id.bottom_text, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on bottom_text.
   */
  @Override public void unbind(T target) {
    target.mLocalBook = null;
    target.mBoughtBook = null;
    target.mToolsLayout = null;
    target.mSearch = null;
    target.mSwicthBookList = null;
    target.mListState = null;
    target.mImportBtn = null;
  }
}
