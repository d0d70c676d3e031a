/*
 * Switches a FrameLayout between four child views so that only the one matching the current
 * ViewState is visible. The constructor inflates the loading, error and empty views and adds them
 * as children. Any other child added later is recorded as the content view. Every add and every
 * state change runs setView, which shows the view for the current state and hides the rest (GONE).
 * mContentView stays null until a non-state child arrives, and show skips a null view.
 */
package com.dralavo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.JoyReading.R;

/**
 * Shows one of four states: the content (its child), loading, error (with error_text and retry) or
 * empty (with empty_text). The state layouts can be set with the msv_* attributes; the child added
 * last becomes the content, so a fragment added into this view later is shown as the content.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    /**
     * Defaults to CONTENT; the constructor replaces it with the msv_viewState attribute.
     */
    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each state field is assigned before its addView call, so the addView override can
        // already tell it apart from content; if the order were swapped, the state view would be
        // recorded as mContentView.
        mLoadingView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.msv_loading), this, false);
        addView(mLoadingView);
        mErrorView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.msv_error), this, false);
        addView(mErrorView);
        mEmptyView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.msv_empty), this, false);
        addView(mEmptyView);
        // The attribute is an index into ViewState in declaration order (0 CONTENT, 1 LOADING, 2
        // ERROR, 3 EMPTY) and defaults to 0.
        mViewState = ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)];
        a.recycle();
        setView();
    }

    /**
     * ViewGroup's other addView overloads end up in this three-argument one, so every child passes
     * through here. A newer non-state child replaces the recorded content view, while an earlier
     * one keeps whatever visibility it last had.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != mLoadingView && child != mErrorView && child != mEmptyView) {
            mContentView = child;
        }
        super.addView(child, index, params);
        // Applied after each add so that the new child gets the visibility of the current state at
        // once.
        setView();
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public void setViewState(ViewState state) {
        // Setting the state it already has does nothing, so repeated calls cause no visibility
        // churn.
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    private void setView() {
        show(mContentView, ViewState.CONTENT);
        show(mLoadingView, ViewState.LOADING);
        show(mErrorView, ViewState.ERROR);
        show(mEmptyView, ViewState.EMPTY);
    }

    private void show(View view, ViewState state) {
        if (view != null) {
            view.setVisibility(mViewState == state ? View.VISIBLE : View.GONE);
        }
    }
}
