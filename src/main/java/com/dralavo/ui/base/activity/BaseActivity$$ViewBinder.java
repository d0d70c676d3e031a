/*
 * Looks up each of the base layout's views by id in the source and stores it in the matching
 * BaseActivity field; unbind sets all eight fields back to null. Fields of a specific widget type
 * go through castView, while mLeftUserInfo, mRightTitleShareBtn and mRightSkip keep the plain
 * View.
 */
package com.dralavo.ui.base.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

/**
 * Binds the views of the base layout; the screens' binders extend it and bind their own after.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails here during bind instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.base_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.base_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.title_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.title_center, "field 'mCenterTitle'");
    target.mCenterTitle = finder.castView(view, R.id.title_center, "field 'mCenterTitle'");
    view = finder.findRequiredView(source, R.id.left_user_info, "field 'mLeftUserInfo'");
    // These three fields are plain View, so no cast is needed.
    target.mLeftUserInfo = view;
    view = finder.findRequiredView(source, R.id.right_share, "field 'mRightTitleShareBtn'");
    target.mRightTitleShareBtn = view;
    view = finder.findRequiredView(source, R.id.right_skip, "field 'mRightSkip'");
    target.mRightSkip = view;
    view = finder.findRequiredView(source, R.id.right_button, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.right_button, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.right_progressbar, "field 'mRightProgressbar'");
    target.mRightProgressbar = finder.castView(view, R.id.right_progressbar, "field 'mRightProgressbar'");
  }

  /**
   * Clears every field set in bind, so nothing keeps the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mToolbar = null;
    target.mCenterTitle = null;
    target.mLeftUserInfo = null;
    target.mRightTitleShareBtn = null;
    target.mRightSkip = null;
    target.mRightButton = null;
    target.mRightProgressbar = null;
  }
}
