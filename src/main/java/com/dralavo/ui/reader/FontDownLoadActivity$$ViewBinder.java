/*
 * Binds the font list of the activity on top of the base binder: bind looks up the required font
 * list view and casts it into the target's list field, and unbind sets that field back to null.
 */
package com.dralavo.ui.reader;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class FontDownLoadActivity$$ViewBinder<T extends FontDownLoadActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.font_download_list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.font_download_list, "field 'list'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.list = null;
  }
}
