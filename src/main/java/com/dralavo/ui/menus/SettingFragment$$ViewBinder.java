/*
 * Attaches a SettingFragment to its layout by finding four required views by id, casting each to
 * its field's type and assigning it; unbind clears the same four fields. No listeners are set
 * here; the fragment attaches its own in initParams.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class SettingFragment$$ViewBinder<T extends com.dralavo.ui.menus.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error report when a required view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.cb_reading, "field 'cbReading'");
    target.cbReading = finder.castView(view, R.id.cb_reading, "field 'cbReading'");
    view = finder.findRequiredView(source, R.id.cb_message, "field 'cbMessage'");
    target.cbMessage = finder.castView(view, R.id.cb_message, "field 'cbMessage'");
    view = finder.findRequiredView(source, R.id.rl_new_user_guide, "field 'rlNewUserGuide'");
    target.rlNewUserGuide = finder.castView(view, R.id.rl_new_user_guide, "field 'rlNewUserGuide'");
    view = finder.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs'");
    target.rlAboutUs = finder.castView(view, R.id.rl_about_us, "field 'rlAboutUs'");
  }

  @Override public void unbind(T target) {
    target.cbReading = null;
    target.cbMessage = null;
    target.rlNewUserGuide = null;
    target.rlAboutUs = null;
  }
}
