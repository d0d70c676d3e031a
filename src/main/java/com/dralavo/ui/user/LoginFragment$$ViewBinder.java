/*
 * Binds the login screen's views into the fragment's public fields and releases them again. bind
 * looks up each required view by resource id in source through the Finder, casts it to the field's
 * widget type and assigns it to target. unbind sets the same seven fields back to null. bind has
 * to run before LoginFragment touches any of these fields, and they must not be used after unbind.
 */
package com.dralavo.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class LoginFragment$$ViewBinder<T extends com.dralavo.ui.user.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted field
    // name is the text used in that failure; castView likewise reports a view of the wrong widget
    // type.
    view = (View) finder.findRequiredView(source, R.id.edt_txt_login_name, "field 'edtTxtLoginName'");
    target.edtTxtLoginName = (EditText) finder.castView(view, R.id.edt_txt_login_name, "field 'edtTxtLoginName'");
    view = (View) finder.findRequiredView(source, R.id.iv_clear_login_name, "field 'ivClearLoginName'");
    target.ivClearLoginName = (ImageView) finder.castView(view, R.id.iv_clear_login_name, "field 'ivClearLoginName'");
    view = (View) finder.findRequiredView(source, R.id.edit_txt_login_password, "field 'editTxtLoginPassword'");
    target.editTxtLoginPassword = (EditText) finder.castView(view, R.id.edit_txt_login_password, "field 'editTxtLoginPassword'");
    view = (View) finder.findRequiredView(source, R.id.iv_clear_login_password, "field 'ivClearLoginPassword'");
    target.ivClearLoginPassword = (ImageView) finder.castView(view, R.id.iv_clear_login_password, "field 'ivClearLoginPassword'");
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = (View) finder.findRequiredView(source, R.id.ll_qq_login, "field 'llQqLogin'");
    target.llQqLogin = (LinearLayout) finder.castView(view, R.id.ll_qq_login, "field 'llQqLogin'");
    view = (View) finder.findRequiredView(source, R.id.ll_sina_login, "field 'llSinaLogin'");
    target.llSinaLogin = (LinearLayout) finder.castView(view, R.id.ll_sina_login, "field 'llSinaLogin'");
  }

  /**
   * Clears exactly the fields assigned in bind, so the fragment holds no views once its layout is
   * gone.
   */
  @Override public void unbind(T target) {
    target.edtTxtLoginName = null;
    target.ivClearLoginName = null;
    target.editTxtLoginPassword = null;
    target.ivClearLoginPassword = null;
    target.btnLogin = null;
    target.llQqLogin = null;
    target.llSinaLogin = null;
  }
}
