/*
 * Binds the four views of the recommend screen to the fragment's fields and clears them again.
 * bind looks up each id with findRequiredView and casts the view to the field's type. The
 * description string passed with each call names the field in ButterKnife's error messages. unbind
 * sets all four fields back to null so the fragment keeps no views after teardown.
 */
package com.dralavo.ui.bookcity;

import android.view.View;

import butterknife.ButterKnife;

import com.JoyReading.R;

public class RecommendFragment$$ViewBinder<T extends com.dralavo.ui.bookcity.RecommendFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_recommend_context, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_recommend_context, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.msv_recommend, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.msv_recommend, "field 'mStateView'");
        view = finder.findRequiredView(source, R.id.viewpager_advert, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager_advert, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.layout_indicator, "field 'mIndicatorView'");
        target.mIndicatorView = finder.castView(view, R.id.layout_indicator, "field 'mIndicatorView'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mStateView = null;
        target.mViewPager = null;
        target.mIndicatorView = null;
    }
}
