/*
 * Connects the profile screen's layout to UserPhotoFragment: bind finds the back icon, the avatar,
 * the nickname and username text, the two settings rows and the exit button by id and stores them
 * in the fragment's fields, and unbind clears them again. Those fields are package-private, which
 * works because this class sits in the same package.
 */
package com.dralavo.ui.menus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.common.view.CircleImageView;

public class UserPhotoFragment$$ViewBinder<T extends UserPhotoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if the layout lacks the id, so
   * all seven views must exist in the source passed in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_nick_name, "field 'tvUserNickName'");
    target.tvUserNickName = finder.castView(view, R.id.tv_user_nick_name, "field 'tvUserNickName'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tr_modify_user_info, "field 'trModifyUserInfo'");
    target.trModifyUserInfo = finder.castView(view, R.id.tr_modify_user_info, "field 'trModifyUserInfo'");
    view = finder.findRequiredView(source, R.id.tr_modify_password, "field 'trModifyPassword'");
    target.trModifyPassword = finder.castView(view, R.id.tr_modify_password, "field 'trModifyPassword'");
    view = finder.findRequiredView(source, R.id.button_exit, "field 'buttonExit'");
    target.buttonExit = finder.castView(view, R.id.button_exit, "field 'buttonExit'");
  }

  /**
   * Clearing the fields releases the views once the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivUserAvatar = null;
    target.tvUserNickName = null;
    target.tvUserName = null;
    target.trModifyUserInfo = null;
    target.trModifyPassword = null;
    target.buttonExit = null;
  }
}
