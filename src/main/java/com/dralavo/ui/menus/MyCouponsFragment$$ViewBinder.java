/*
 * Wires a MyCouponsFragment to its inflated layout: bind looks up four required views by id, casts
 * each to its field's type and assigns it, then routes clicks on the retry view through a
 * debouncing listener to the fragment's onClick. unbind nulls the same four fields so the fragment
 * drops its view references.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;

public class MyCouponsFragment$$ViewBinder<T extends com.dralavo.ui.menus.MyCouponsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_tiket_topbar, "field 'tiketTopbar'");
    target.tiketTopbar = finder.castView(view, R.id.my_tiket_topbar, "field 'tiketTopbar'");
    view = finder.findRequiredView(source, R.id.list_coupons, "field 'list'");
    target.list = finder.castView(view, R.id.list_coupons, "field 'list'");
    view = finder.findRequiredView(source, R.id.checkBox_ticket_state, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox_ticket_state, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.base_content, "field 'content'");
    target.content = finder.castView(view, R.id.base_content, "field 'content'");
    // The retry view is not kept in a field; only its click listener refers back to the target.
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tiketTopbar = null;
    target.list = null;
    target.checkBox = null;
    target.content = null;
  }
}
