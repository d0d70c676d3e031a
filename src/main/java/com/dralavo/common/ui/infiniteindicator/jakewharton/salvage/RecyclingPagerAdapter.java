package com.dralavo.common.ui.infiniteindicator.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are views made by getView, which gets back a page view that left the
 * pager, as a list adapter gets its convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Holds pages removed by destroyItem until instantiateItem takes them again. Its size never
     * exceeds the number of pages removed and not yet reused.
     */
    private final List<View> mScrapViews = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any removed page may come back for any position, so getView must reset all of its
        // content.
        View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mScrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the view.
        return view == object;
    }
}
