/*
 * Connects SubjectActivity's annotated fields and its retry click handler to the views of a
 * layout, and releases those fields again. bind runs the base binder first, then looks up each
 * view by id in the given source and assigns it to its field. unbind clears the same fields after
 * the base class has cleared its own.
 */
package com.dralavo.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

public class SubjectActivity$$ViewBinder<T extends SubjectActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so that the fields declared on BaseActivity are assigned before
    // this subclass's own views.
    super.bind(finder, target, source);

    View view;
    // Each lookup is required: a missing id raises an error that names the field in the quoted
    // text, and castView does the same if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ll_subject1, "field 'llSubject1'");
    target.llSubject1 = finder.castView(view, R.id.ll_subject1, "field 'llSubject1'");
    view = finder.findRequiredView(source, R.id.ll_subject2, "field 'llSubject2'");
    target.llSubject2 = finder.castView(view, R.id.ll_subject2, "field 'llSubject2'");
    view = finder.findRequiredView(source, R.id.act_holiday_subject_info_tv, "field 'tvinfo'");
    target.tvinfo = finder.castView(view, R.id.act_holiday_subject_info_tv, "field 'tvinfo'");
    view = finder.findRequiredView(source, R.id.act_holiday_subject_title_tv, "field 'tvtitle'");
    target.tvtitle = finder.castView(view, R.id.act_holiday_subject_title_tv, "field 'tvtitle'");
    view = finder.findRequiredView(source, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap on retry reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTime = null;
    target.llSubject1 = null;
    target.llSubject2 = null;
    target.tvinfo = null;
    target.tvtitle = null;
    target.mRecyclerView = null;
  }
}
