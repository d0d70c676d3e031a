/*
 * Copies nine views from the comment detail layout into CommentDetailsFragment's fields during
 * bind: the book cover, name and author, the commenter's avatar and name, the date, the content,
 * and mDing and mCai. Each lookup is required, so a layout missing any of these ids fails at bind
 * time with an error naming the field. unbind sets all nine fields back to null so the fragment
 * keeps no references to views after its layout is released.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class CommentDetailsFragment$$ViewBinder<T extends CommentDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups only decides which missing id is reported first.
    view = finder.findRequiredView(source, R.id.iv_bookimg, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_bookimg, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_bookname, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.tv_bookname, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.tv_book_author, "field 'mBookAuthor'");
    target.mBookAuthor = finder.castView(view, R.id.tv_book_author, "field 'mBookAuthor'");
    view = finder.findRequiredView(source, R.id.tv_login_nick, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_login_nick, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.tv_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.tv_ding, "field 'mDing'");
    target.mDing = finder.castView(view, R.id.tv_ding, "field 'mDing'");
    view = finder.findRequiredView(source, R.id.tv_cai, "field 'mCai'");
    target.mCai = finder.castView(view, R.id.tv_cai, "field 'mCai'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mBookName = null;
    target.mBookAuthor = null;
    target.mUserName = null;
    target.mDate = null;
    target.mContent = null;
    target.mDing = null;
    target.mCai = null;
    target.mAvatar = null;
  }
}
