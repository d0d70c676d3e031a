/*
 * Stops a registered ViewGroup from intercepting touch events while this ViewPager handles them,
 * so that ancestor does not take over page swipes. With no ViewGroup set, it behaves as a plain
 * ViewPager.
 */
package com.dralavo.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class FixViewPager extends ViewPager {

	private ViewGroup mView;

	public FixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null turns the blocking off, because each touch hook checks for null before making
	 * the request.
	 */
	public void setView(ViewGroup v) {
		mView = v;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The request is made on every event and before the ViewPager sees the event, so the
		// ancestor holds off from the first event of a gesture.
		if (null != mView) {
			mView.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (null != mView) {
			mView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (null != mView) {
			mView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
