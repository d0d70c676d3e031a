package com.dralavo.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.ui.base.activity.BaseActivity;

/**
 * Base of the fragments shown in a BaseActivity: inflates getLayoutId(), binds it, then calls
 * initParams with the root view.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initParams(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initParams(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields belong to the old view and must not be used until the next onCreateView.
        ButterKnife.unbind(this);
    }

    protected BaseActivity getBaseActivity() {
        // The cast fails if the host is not a BaseActivity. The result is null when the fragment
        // is detached.
        return (BaseActivity) getActivity();
    }

    /**
     * The title bar of the hosting activity.
     */
    protected View getToolBar() {
        return getBaseActivity().findViewById(R.id.title_toolbar);
    }
}
