/*
 * Wires AboutUsFragment's views to its fields: bind finds tv_version and btn_introduce in the
 * layout, stores them in tvVersion and btnIntroduce, and routes button clicks to the fragment's
 * onClick; unbind clears both fields.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;

public class AboutUsFragment$$ViewBinder<T extends AboutUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.btn_introduce, "field 'btnIntroduce' and method 'onClick'");
    target.btnIntroduce = finder.castView(view, R.id.btn_introduce, "field 'btnIntroduce'");
    // The debouncing listener drops a tap that follows right after one already handled, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.btnIntroduce = null;
  }
}
