/*
 * Binds ContactUsFragment's contact views: the working-hours label, the tvtel, tveml and tvqq text
 * views, and the three containers rltel, rleml and rlqq that the fragment makes clickable. Every
 * id is required, so a missing one stops binding with an error naming the field, and unbind nulls
 * all seven fields.
 */
package com.dralavo.ui.menus;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contactus_workday, "field 'workday'");
    target.workday = finder.castView(view, R.id.tv_contactus_workday, "field 'workday'");
    view = finder.findRequiredView(source, R.id.tv_service_tel, "field 'tvtel'");
    target.tvtel = finder.castView(view, R.id.tv_service_tel, "field 'tvtel'");
    view = finder.findRequiredView(source, R.id.tv_service_eml, "field 'tveml'");
    target.tveml = finder.castView(view, R.id.tv_service_eml, "field 'tveml'");
    view = finder.findRequiredView(source, R.id.tv_service_qq, "field 'tvqq'");
    target.tvqq = finder.castView(view, R.id.tv_service_qq, "field 'tvqq'");
    // The containers are bound apart from the labels because clicks go to the whole row, while the
    // labels only supply the text the listeners read.
    view = finder.findRequiredView(source, R.id.contact_container01, "field 'rltel'");
    target.rltel = finder.castView(view, R.id.contact_container01, "field 'rltel'");
    view = finder.findRequiredView(source, R.id.contact_container02, "field 'rleml'");
    target.rleml = finder.castView(view, R.id.contact_container02, "field 'rleml'");
    view = finder.findRequiredView(source, R.id.contact_container03, "field 'rlqq'");
    target.rlqq = finder.castView(view, R.id.contact_container03, "field 'rlqq'");
  }

  @Override public void unbind(T target) {
    target.workday = null;
    target.tvtel = null;
    target.tveml = null;
    target.tvqq = null;
    target.rltel = null;
    target.rleml = null;
    target.rlqq = null;
  }
}
