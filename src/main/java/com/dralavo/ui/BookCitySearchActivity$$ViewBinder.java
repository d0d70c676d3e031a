/*
 * Binds BookCitySearchActivity's views and clicks. bind looks up each view by id under source and
 * casts it into the matching target field. For the clickable views it also attaches a listener
 * that forwards to target.onClick. unbind sets those fields back to null, while the listeners stay
 * on the views.
 */
package com.dralavo.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;

public class BookCitySearchActivity$$ViewBinder<T extends BookCitySearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent and castView throws when the view has the
        // wrong type; the quoted text names the field or method in that error.
        view = (View) finder.findRequiredView(source, R.id.edit_search_edit, "field 'mSearchEdit'");
        target.mSearchEdit = (EditText) finder.castView(view, R.id.edit_search_edit, "field 'mSearchEdit'");
        view = (View) finder.findRequiredView(source, R.id.pagelist_stateview, "field 'mStateView'");
        target.mStateView = (MultiStateView) finder.castView(view, R.id.pagelist_stateview, "field 'mStateView'");
        view = (View) finder.findRequiredView(source, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
        target.mRecyclerView = (PullLoadMoreRecyclerView) finder.castView(view, R.id.pull_loadmore_recycler_list, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.layout_sort, "field 'mLayoutSort'");
        // The sort bar is kept as a plain View, so no cast is needed.
        target.mLayoutSort = view;
        view = (View) finder.findRequiredView(source, R.id.rb_datetime, "field 'cbtime' and method 'onClick'");
        target.cbtime = (RadioButton) finder.castView(view, R.id.rb_datetime, "field 'cbtime'");
        // DebouncingOnClickListener ignores clicks on any bound view until the main thread has
        // processed the current one, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_sales, "field 'cbsales' and method 'onClick'");
        target.cbsales = (RadioButton) finder.castView(view, R.id.rb_sales, "field 'cbsales'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_price, "field 'cbprice' and method 'onClick'");
        target.cbprice = (RadioButton) finder.castView(view, R.id.rb_price, "field 'cbprice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The search button and clear icon get no field, only a click listener. All five listeners
        // share the one onClick, which switches on the view id.
        view = (View) finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_clear, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the views keep their listeners, which still hold
        // the target.
        target.mSearchEdit = null;
        target.mStateView = null;
        target.mRecyclerView = null;
        target.mLayoutSort = null;
        target.cbtime = null;
        target.cbsales = null;
        target.cbprice = null;
    }
}
