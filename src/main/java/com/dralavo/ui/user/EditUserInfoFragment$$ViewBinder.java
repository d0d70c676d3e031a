/*
 * Connects an EditUserInfoFragment to its inflated layout through Butter Knife. bind looks up each
 * view by resource id in source through the Finder and casts it into the matching target field.
 * For the clickable views it installs a DebouncingOnClickListener that forwards to target.onClick,
 * so one switch on the view id in the fragment handles every tap. unbind clears the same eleven
 * fields, so the fragment keeps no view references after teardown.
 */
package com.dralavo.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;

public class EditUserInfoFragment$$ViewBinder<T extends EditUserInfoFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain all
   * twelve ids looked up here. The description string only labels that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The likes, nickname and email views get a field but no click listener.
    view = finder.findRequiredView(source, R.id.edit_likes, "field 'mLikesEdit'");
    target.mLikesEdit = finder.castView(view, R.id.edit_likes, "field 'mLikesEdit'");
    view = finder.findRequiredView(source, R.id.livestatus_text, "field 'mLiveStatusText' and method 'onClick'");
    target.mLiveStatusText = finder.castView(view, R.id.livestatus_text, "field 'mLiveStatusText'");
    // Each listener drops taps that arrive in quick succession and passes the clicked view to
    // onClick, which tells the sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.marriage_text, "field 'mMarriageText' and method 'onClick'");
    target.mMarriageText = finder.castView(view, R.id.marriage_text, "field 'mMarriageText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identify_text, "field 'mIdentifyText' and method 'onClick'");
    target.mIdentifyText = finder.castView(view, R.id.identify_text, "field 'mIdentifyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_text, "field 'mSexText' and method 'onClick'");
    target.mSexText = finder.castView(view, R.id.sex_text, "field 'mSexText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.province_text, "field 'mProvinceText' and method 'onClick'");
    target.mProvinceText = finder.castView(view, R.id.province_text, "field 'mProvinceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_text, "field 'mCityText' and method 'onClick'");
    target.mCityText = finder.castView(view, R.id.city_text, "field 'mCityText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private_info_data, "field 'mDateText' and method 'onClick'");
    target.mDateText = finder.castView(view, R.id.tv_private_info_data, "field 'mDateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_private_info_nickname, "field 'mName'");
    target.mName = finder.castView(view, R.id.et_private_info_nickname, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_private_info_eml, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.tv_private_info_eml, "field 'mEmail'");
    // The avatar image is both stored in a field and clickable; tapping it opens the photo-source
    // menu in the fragment.
    view = finder.findRequiredView(source, R.id.iv_private_info_img, "field 'mIcon' and method 'onClick'");
    target.mIcon = finder.castView(view, R.id.iv_private_info_img, "field 'mIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The delete icon is bound for its click only, so no field keeps it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_privateinfo_dele, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are reset; the listeners installed in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mLikesEdit = null;
    target.mLiveStatusText = null;
    target.mMarriageText = null;
    target.mIdentifyText = null;
    target.mSexText = null;
    target.mProvinceText = null;
    target.mCityText = null;
    target.mDateText = null;
    target.mName = null;
    target.mEmail = null;
    target.mIcon = null;
  }
}
