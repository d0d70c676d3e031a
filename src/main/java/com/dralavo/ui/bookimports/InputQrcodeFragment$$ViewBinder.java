/*
 * Binds the manual code field and its OK button to the fragment. The text field is cast to its
 * declared type and the button is stored as a plain View. unbind sets both fields back to null.
 */
package com.dralavo.ui.bookimports;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class InputQrcodeFragment$$ViewBinder<T extends com.dralavo.ui.bookimports.InputQrcodeFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.manual_input, "field 'mInputText'");
        target.mInputText = finder.castView(view, R.id.manual_input, "field 'mInputText'");
        view = finder.findRequiredView(source, R.id.manual_ok, "field 'mInputBtn'");
        target.mInputBtn = view;
    }

    @Override
    public void unbind(T target) {
        target.mInputText = null;
        target.mInputBtn = null;
    }
}
