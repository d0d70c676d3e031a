/*
 * Wires the book city tab bar to its fragment: bind stores the four tab TextViews and attaches one
 * click listener to each of the four tab layouts. Every listener forwards to the fragment's
 * onClick, which tells the tabs apart by view id. unbind clears only the text fields; the click
 * listeners stay on their views.
 */
package com.dralavo.ui.bookcity;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class BookCityFragment$$ViewBinder<T extends com.dralavo.ui.bookcity.BookCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'mTextRecommend'");
    target.mTextRecommend = finder.castView(view, R.id.tv_recommend, "field 'mTextRecommend'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'mTextTop'");
    target.mTextTop = finder.castView(view, R.id.tv_top, "field 'mTextTop'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'mTextClass'");
    target.mTextClass = finder.castView(view, R.id.tv_class, "field 'mTextClass'");
    view = finder.findRequiredView(source, R.id.tv_random, "field 'mTextRandom'");
    target.mTextRandom = finder.castView(view, R.id.tv_random, "field 'mTextRandom'");
    // Each layout gets its own DebouncingOnClickListener, which ignores further clicks for a short
    // moment after one is accepted, so rapid taps do not queue repeated tab switches.
    view = finder.findRequiredView(source, R.id.layout_recommend, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_top, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_class, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_random, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Listeners are not removed here, and each one keeps a reference to the target until its view is
   * released.
   */
  @Override public void unbind(T target) {
    target.mTextRecommend = null;
    target.mTextTop = null;
    target.mTextClass = null;
    target.mTextRandom = null;
  }
}
