/*
 * Advances the pager on a timer. startAutoScroll posts a task that moves to the next page,
 * wrapping to the first, and then reposts itself every interval. The chain runs until
 * stopAutoScroll removes it.
 */
package com.dralavo.common.view.viewpgaer;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every interval while auto scroll is on, back to the
 * first after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    /**
     * Created without a Looper, so it posts to the thread that constructed the view.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // Reposted even when there are fewer than two pages, so the task keeps ticking and
            // starts paging as soon as the adapter grows. Because interval is read here,
            // setInterval takes effect from the next tick.
            mHandler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removes any pending task first, so calling start twice does not create two chains that
        // each turn the page.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, interval);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mScrollTask);
    }
}
