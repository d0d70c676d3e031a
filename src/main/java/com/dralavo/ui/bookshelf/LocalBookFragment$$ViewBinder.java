/*
 * Binds the fragment's two view fields to views looked up by id in the given source, and clears
 * both fields again on unbind, so bind must run before either field is read.
 */
package com.dralavo.ui.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.common.view.MultiStateView;

public class LocalBookFragment$$ViewBinder<T extends com.dralavo.ui.bookshelf.LocalBookFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is absent, so both fields are non-null once bind
     * returns; the quoted field names only label that error.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.bgbook, "field 'mGridRecyclerView'");
        target.mGridRecyclerView = (RecyclerView) finder.castView(view, R.id.bgbook, "field 'mGridRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.localbook_stateview, "field 'mStateView'");
        target.mStateView = (MultiStateView) finder.castView(view, R.id.localbook_stateview, "field 'mStateView'");
    }

    @Override public void unbind(T target) {
        target.mGridRecyclerView = null;
        target.mStateView = null;
    }
}
