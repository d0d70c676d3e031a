/*
 * Builds a full-width dialog from a subclass-supplied style and layout, binds its views with
 * ButterKnife, then hands the view and the dialog to initParams for setup.
 */
package com.dralavo.ui.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getDialogStyle();

    protected abstract void initParams(View parentView, Dialog window);

    protected abstract int getContentViewId();

    protected abstract String getDialogFragmentName();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getDialogStyle());
        View view = LayoutInflater.from(getActivity()).inflate(getContentViewId(), null);
        // Binding happens before initParams so subclasses can already use their @Bind fields
        // there.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        initParams(view, dialog);
        return dialog;
    }

    @Override
    public void onResume() {
        // Width matches the parent and height wraps the content; this is applied on each resume,
        // once the dialog's window exists.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    public void show(FragmentManager fm) {
        super.show(fm, getDialogFragmentName());
    }
}
