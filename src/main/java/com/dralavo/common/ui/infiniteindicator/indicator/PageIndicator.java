/*
 * Contract for page indicators bound to a ViewPager, with an optional starting page, a separate
 * page-change listener and a refresh call.
 */
package com.dralavo.common.ui.infiniteindicator.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();

	/**
	 * Drawing styles an indicator can use.
	 */
	public enum IndicatorType{DEFAULT,ANIM_LINE,ANIM_CIRCLE}
}
