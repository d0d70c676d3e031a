/*
 * Looks up the five import-dialog buttons by view id, assigns them to the fragment's fields, and
 * clears those fields again on unbind.
 */
package com.dralavo.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class ImportDialogFragment$$ViewBinder<T extends ImportDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so every id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBTn'");
    target.mCancelBTn = view;
    view = finder.findRequiredView(source, R.id.btn_auto, "field 'mAutoBtn'");
    target.mAutoBtn = view;
    view = finder.findRequiredView(source, R.id.btn_selected, "field 'mSelectedBtn'");
    target.mSelectedBtn = view;
    view = finder.findRequiredView(source, R.id.btn_scan, "field 'mScanBtn'");
    target.mScanBtn = view;
    view = finder.findRequiredView(source, R.id.btn_wifi, "field 'mWifiBtn'");
    target.mWifiBtn = view;
  }

  @Override public void unbind(T target) {
    // Nulling all five fields drops the view references once the fragment's views are torn down.
    target.mCancelBTn = null;
    target.mAutoBtn = null;
    target.mSelectedBtn = null;
    target.mScanBtn = null;
    target.mWifiBtn = null;
  }
}
