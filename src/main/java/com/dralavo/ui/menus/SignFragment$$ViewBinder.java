/*
 * Connects the sign-in screen's layout to SignFragment: bind looks up seven date cells, the hint
 * and rules text, the sign button and the lottery link by resource id and stores each in the
 * matching public field, and unbind clears the same eleven fields. bind must run after the layout
 * is inflated and before SignFragment's setup code runs, since that code dereferences these fields
 * directly.
 */
package com.dralavo.ui.menus;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.common.view.SignDateView;

public class SignFragment$$ViewBinder<T extends SignFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids stops binding
   * with an error naming the quoted field instead of leaving a null; castView then assigns the
   * view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.WSSignDateView1, "field 'signDateView1'");
    target.signDateView1 = finder.castView(view, R.id.WSSignDateView1, "field 'signDateView1'");
    view = finder.findRequiredView(source, R.id.WSSignDateView2, "field 'signDateView2'");
    target.signDateView2 = finder.castView(view, R.id.WSSignDateView2, "field 'signDateView2'");
    view = finder.findRequiredView(source, R.id.WSSignDateView3, "field 'signDateView3'");
    target.signDateView3 = finder.castView(view, R.id.WSSignDateView3, "field 'signDateView3'");
    view = finder.findRequiredView(source, R.id.WSSignDateView4, "field 'signDateView4'");
    target.signDateView4 = finder.castView(view, R.id.WSSignDateView4, "field 'signDateView4'");
    view = finder.findRequiredView(source, R.id.WSSignDateView5, "field 'signDateView5'");
    target.signDateView5 = finder.castView(view, R.id.WSSignDateView5, "field 'signDateView5'");
    view = finder.findRequiredView(source, R.id.WSSignDateView6, "field 'signDateView6'");
    target.signDateView6 = finder.castView(view, R.id.WSSignDateView6, "field 'signDateView6'");
    view = finder.findRequiredView(source, R.id.WSSignDateView7, "field 'signDateView7'");
    target.signDateView7 = finder.castView(view, R.id.WSSignDateView7, "field 'signDateView7'");
    view = finder.findRequiredView(source, R.id.tv_sign_hint, "field 'tvSignHint'");
    target.tvSignHint = finder.castView(view, R.id.tv_sign_hint, "field 'tvSignHint'");
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'btnSign'");
    target.btnSign = finder.castView(view, R.id.btn_sign, "field 'btnSign'");
    view = finder.findRequiredView(source, R.id.tv_sign_rule, "field 'tvSignRule'");
    target.tvSignRule = finder.castView(view, R.id.tv_sign_rule, "field 'tvSignRule'");
    view = finder.findRequiredView(source, R.id.ll_to_choujiang, "field 'llToChoujiang'");
    target.llToChoujiang = finder.castView(view, R.id.ll_to_choujiang, "field 'llToChoujiang'");
  }

  /**
   * Nulling every field lets the fragment outlive its view hierarchy without holding the old
   * views, so code that may run later, such as the lottery click handler, has to check for null.
   */
  @Override public void unbind(T target) {
    target.signDateView1 = null;
    target.signDateView2 = null;
    target.signDateView3 = null;
    target.signDateView4 = null;
    target.signDateView5 = null;
    target.signDateView6 = null;
    target.signDateView7 = null;
    target.tvSignHint = null;
    target.btnSign = null;
    target.tvSignRule = null;
    target.llToChoujiang = null;
  }
}
