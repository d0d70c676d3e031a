/*
 * Binds the choose-import screen's header views to the fragment, on top of what
 * BaseRecyclerFragment's binder handles. bind first lets the base binder fill the inherited
 * fields, then looks up the header, the back-up button and the path label. Only the label is cast,
 * since the other two fields are plain Views. unbind clears the base fields first, then these
 * three.
 */
package com.dralavo.ui.bookimports;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.ui.base.fragment.BaseRecyclerFragment$$ViewBinder;

public class ChooseImportFragment$$ViewBinder<T extends com.dralavo.ui.bookimports.ChooseImportFragment>
        extends BaseRecyclerFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base fields come first, so everything BaseRecyclerFragment declares is bound before
        // this class adds its own.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.file_header, "field 'mLayoutHeader'");
        target.mLayoutHeader = view;
        view = finder.findRequiredView(source, R.id.back_up, "field 'mBackBtn'");
        target.mBackBtn = view;
        view = finder.findRequiredView(source, R.id.parent_path, "field 'mPathTitle'");
        target.mPathTitle = finder.castView(view, R.id.parent_path, "field 'mPathTitle'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mLayoutHeader = null;
        target.mBackBtn = null;
        target.mPathTitle = null;
    }
}
