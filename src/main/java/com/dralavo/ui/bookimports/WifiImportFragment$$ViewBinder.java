/*
 * Wires the fragment's port label: bind finds the required wifi_port view in the source and casts
 * it into mPortText, and unbind clears that field again.
 */
package com.dralavo.ui.bookimports;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class WifiImportFragment$$ViewBinder<T extends WifiImportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wifi_port, "field 'mPortText'");
    target.mPortText = finder.castView(view, R.id.wifi_port, "field 'mPortText'");
  }

  @Override public void unbind(T target) {
    target.mPortText = null;
  }
}
