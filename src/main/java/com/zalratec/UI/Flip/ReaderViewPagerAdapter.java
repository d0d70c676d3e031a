/*
 * Maps a fixed range of 200000 pager positions onto a book's sections and pages. It keeps a
 * current section and page, and steps one page each time the selected position moves below or
 * above the last one. Page counts per section come lazily from the SDK into mSectionMap. A section
 * with no pages cuts mSectionCount to its index. A jump recentres the pager on the middle position
 * and rebuilds all views. On reaching the book's first or last page, the pager is moved to
 * position 0 or the last position after 150 ms. Trial books show a buy page past the end.
 */
package com.zalratec.UI.Flip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.Entity.SectionInfoEntityManager;
import com.zalratec.Helper.ReaderFactory;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.Page.PageView;
import com.zalratec.UI.Page.TryBuyPageView;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ReaderViewPagerAdapter extends PagerAdapter {

	private final static String TAG = "ReaderViewPagerAdapter";

	private ReaderSDKBase mReaderSDK = null;

	private ViewPager mViewPager = null;
	private Context mContext = null;

	/**
	 * Section and page indexes are zero-based. mCurPosition is the pager position of the current
	 * page and stays -1 until the first jump. mSectionMap maps a section index to its page count
	 * and only holds positive counts.
	 */
	private int mCurSection = 0;
	private int mCurSectionPageCount = 0;
	private int mCurSectionPage = 0;
	private int mSectionCount = 0;
	private int mCurPosition = -1;
	private boolean mIsPading = false;
	private IReaderEventListener iReaderEventListene = null;// 阅读器接口
	private boolean mIsTryBook;// 是否是试读书籍
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> mSectionMap = new HashMap<Integer, Integer>();

	public void setIReaderEventListener(IReaderEventListener listene) {
		this.iReaderEventListene = listene;
	}

	public ReaderViewPagerAdapter(Context context, ViewPager pager, ReaderSDKBase sdk, boolean isTryBook) {// 试读
		mReaderSDK = sdk;
		mIsTryBook = isTryBook;
		mContext = context;
		// The context must implement IReaderEventListener, or this cast throws ClassCastException.
		setIReaderEventListener((IReaderEventListener) mContext);

		mViewPager = pager;
		// This is only the starting count; loadSectionToCache lowers it when a section has no
		// pages.
		mSectionCount = mReaderSDK.getSectionCount();
		mCurSectionPage = 0;
	}

	public void setPaging(boolean b) {
		// The cache is rebuilt on every switch. With paging off, it is filled from the section
		// info manager for sections with a positive page count. The jump to the same section and
		// page then rebuilds the views.
		mSectionMap.clear();

		if (!b) {
			SectionInfoEntityManager mannager = mReaderSDK.getSectionInfoEntityMannager();
			int iCount = mannager.getCount();

			for (int i = 0; i < iCount; ++i) {
				SectionInfoEntityManager.SectionInfoEntity entity = mannager.getChildAt(i);
				if (entity != null && entity.mPageCount > 0) {
					mSectionMap.put(entity.mSectionIndex, entity.mPageCount);
				}
			}
		}

		mIsPading = b;
		gotoSectionPage(mCurSection, mCurSectionPage);
	}

	public boolean isPaing() {
		return mIsPading;
	}

	public boolean isLoadToStart() {
		return mCurSectionPage <= 0 && mCurSection == 0;
	}

	public boolean isLoadToEnd() {
		return (mCurSectionPage >= (mCurSectionPageCount - 1)) && mCurSection == (mSectionCount - 1);
	}

	public int getReaderProgress() {
		int iReaderProgress = 0;
		if (mIsPading) {

			// In paging mode, progress counts sections: section 2 of 10 gives (3 / 10) * 100 = 30.
			iReaderProgress = (int) (((float) (mCurSection + 1) / mSectionCount) * 100);
		} else {
			try {
				// Otherwise it uses the global page index: start page 40 plus page 4, in a
				// 200-page book, gives (45 / 200) * 100 = 22. A missing section leaves 0, and an
				// exception is logged and also leaves 0.
				final int iPageCount = mReaderSDK.getBookPageCount();
				if (null != mReaderSDK.getSectionInfoEntityMannager().getChildAt(mCurSection)) {
					final int iCurPageIndex = mReaderSDK.getSectionInfoEntityMannager().getChildAt(mCurSection).mStartPageIndex
							+ mCurSectionPage;
					iReaderProgress = (int) (((float) (iCurPageIndex + 1) / iPageCount) * 100);
				}
			} catch (Exception e) {
				Log.e("", e.toString());
			}
		}
		return iReaderProgress;

	}

	@Override
	public int getCount() {
		// The count is fixed, and jumps start from the middle (100000) so there is room to step
		// both ways.
		return 200000;
	}

	public Map<Integer, Integer> sortMapByKey(Map<Integer, Integer> oriMap) {
		// Returns null for a null or empty map, otherwise a TreeMap filled with its entries using
		// the given comparator.
		if (oriMap == null || oriMap.isEmpty()) {
			return null;
		}
		Map<Integer, Integer> sortedMap = new TreeMap<Integer, Integer>(new Comparator<Integer>() {
			@Override
			public int compare(Integer key1, Integer key2) {
				return (key1 < key2) ? 0 : 1;
			}

		});
		sortedMap.putAll(oriMap);
		return sortedMap;
	}

	public void gotoSectionPage(int iSection, int iSectionPage) {
		int bkSecIndex = iSection;
		// The search walks back from the requested section to the nearest section that loads. If
		// none loads, the reader stays where it is.
		for (int i = iSection; i >= 0; --i) {
			if (!loadSectionToCache(i)) {
				continue;
			} else {
				if (bkSecIndex != i) {
					// Falling back to an earlier section lands on its last page: if section 5
					// fails and section 4 has 12 pages, the target becomes section 4, page 11.
					iSectionPage = mSectionMap.get(i) - 1;
				}
				iSection = i;

				break;
			}
		}

		if (!mSectionMap.containsKey(iSection)) {
			return;
		}
		mCurSectionPageCount = mSectionMap.get(iSection);
		mCurSection = iSection;

		// Clamps the page to the section: page 20 in a 12-page section becomes 11, and a negative
		// page becomes 0.
		if (iSectionPage > -1) {
			mCurSectionPage = iSectionPage < (mCurSectionPageCount - 1) ? iSectionPage : (mCurSectionPageCount - 1);
		} else {
			mCurSectionPage = 0;

		}

		// mCurPosition is set first, so when the pager reports this same position back through
		// onPageSelected, no extra page step happens. The data-change call then rebuilds every
		// view around the new page.
		mCurPosition = getCount() / 2;
		mViewPager.setCurrentItem(getCount() / 2, false);
		this.notifyDataSetChanged();

		Log.i(TAG, String
				.format("gotoSectionPage! mCurSection:%s,mCurSectionPage:%s,,mCurSectionPageCount:%s,mSectionCount:%s",

						mCurSection, mCurSectionPage, mCurSectionPageCount, mSectionCount));
	}

	public void onPageSelected(int position) {
		// Only the direction matters: any move up or down steps exactly one page, whatever the
		// distance.
		if (position != mCurPosition) {
			if (position < mCurPosition) {
				// Previous page
				gotoPrePage();
			} else if (position > mCurPosition) {
				// Next page
				gotoNextPage();
			}
		}
		mCurPosition = position;

		Log.i(TAG, String.format("onPageSelected! mCurSection:%s,mCurSectionPage:%s,position:%s", mCurSection,
				mCurSectionPage, position));
		// 到达书首或书尾时定位到ViewPager的首项或末项
		if (isLoadToStart() && position != 0) {
			// Rechecks after 150 ms in case the reader moved on. Pinning the pager to position 0
			// makes a further back swipe an overscroll, which ReaderViewPager reports as the
			// start. mCurPosition is set first so the resulting selection does not step back.
			mViewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isLoadToStart()) {
						mCurPosition = 0;
						mViewPager.setCurrentItem(0, false);
						notifyDataSetChanged();
						Log.i(TAG, "isLoadToStart");
					}
				}
			}, 150);
		} else if (isLoadToEnd() && position != getCount() - 1) {
			// Same as the start case, but pins the last position, so a further forward swipe is
			// reported as the end.
			mViewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isLoadToEnd()) {
						mCurPosition = getCount() - 1;
						mViewPager.setCurrentItem(getCount() - 1, false);
						notifyDataSetChanged();
						Log.i(TAG, "isLoadToEnd");
					}
				}
			}, 150);

		}
	}

	// 将section加载到缓存中
	private boolean loadSectionToCache(int iSectionIndex) {
		Log.d(TAG, String.format("1__loadSectionToCache! SectionIndex:%s", iSectionIndex));
 
		if (iSectionIndex < 0 || iSectionIndex > mSectionCount - 1)
			return false;

		// 读取每一章的pagecount
		Integer iPageCount = mSectionMap.get(iSectionIndex);
		if (iPageCount == null) {
			// A section the SDK reports with no pages is not cached, and mSectionCount is cut to
			// its index. With 10 sections, a failure at section 7 leaves 7, so sections 7 to 9
			// become unreachable.
			iPageCount = mReaderSDK.getSectionPageCount(iSectionIndex);
			if (iPageCount > 0) {
				mSectionMap.put(iSectionIndex, iPageCount);
			} else {
				mSectionCount = iSectionIndex;// 某一章节加载失败时将mSectionCount截断到该章节
				Log.d(TAG, String.format("loadSectionToCache,section pageCount is zero! SectionIndex:%s",
						iSectionIndex));
				return false;
			}
		}

		Log.d(TAG, String.format("2__loadSectionToCache! SectionIndex:%s,iPageCount:%s", iSectionIndex, iPageCount));

		return true;
	}

	// 将上一页加入缓存
	private void gotoPrePage() {

		// Steps back inside the section, or to the last page of the previous section. It then
		// preloads the section before that, but only when its index is above 0.
		if (mCurSection > 0 || mCurSectionPage > 0) {
			if (mCurSectionPage > 0) {
				--mCurSectionPage;
			} else if (mCurSection > 0) {
				--mCurSection;
				loadSectionToCache(mCurSection);

				mCurSectionPageCount = mSectionMap.get(mCurSection);
				mCurSectionPage = mCurSectionPageCount - 1;
			}
			int iReadySection = mCurSection - 1;
			if (iReadySection > 0) {
				loadSectionToCache(iReadySection);
			}
		}
	}

	// 将下一页加入缓存
	private void gotoNextPage() {

		// Steps forward inside the section, or to page 0 of the next section. It then preloads the
		// section after that, but only when it is before the last section.
		if (mCurSection < mSectionCount - 1 || mCurSectionPage < mCurSectionPageCount - 1) {
			if (mCurSectionPage < mCurSectionPageCount - 1) {
				++mCurSectionPage;
			} else if (mCurSection < mSectionCount - 1) {
				++mCurSection;
				loadSectionToCache(mCurSection);

				mCurSectionPageCount = mSectionMap.get(mCurSection);
				mCurSectionPage = 0;
			}

			int iReadySection = mCurSection + 1;
			if (iReadySection < mSectionCount - 1) {
				loadSectionToCache(iReadySection);
			}
		}
	}

	// 加载前一页 View
	private View getPrePageView() {
		// Works out the neighbouring page without changing the current position. At the first page
		// of section 0, the current page is built again.
		int iToSectionPage = mCurSectionPage;
		int iToSection = mCurSection;
		// 上一页和这一页都有两种可能
		if (mCurSectionPage > 0) { // 同一section内的上一页
			iToSectionPage = mCurSectionPage - 1;
		} else if (mCurSection > 0) { // 上一个section的最后一页
			iToSection = mCurSection - 1;
			loadSectionToCache(iToSection);
			Integer iPageCount = mSectionMap.get(iToSection);
			iToSectionPage = iPageCount - 1;
		}
		return ReaderFactory.createPageViewByType(mReaderSDK.getDocType(), mContext, mReaderSDK, iToSection,
				iToSectionPage);

	}

	// 加载下一页View
	private View getNextPageView() {
		// Works out the following page without changing state; past the last page it falls back to
		// the current page.
		int iToSectionPage = mCurSectionPage;
		int iCurSectionPageCount = mCurSectionPageCount;
		int iToSection = mCurSection;
		if (mCurSectionPage < mCurSectionPageCount - 1) { // 同一section内的下一页
			iToSectionPage = mCurSectionPage + 1;
		} else if (mCurSection < mSectionCount - 1) { // 下一个section的第一页
			iToSection = mCurSection + 1;
			loadSectionToCache(iToSection);
			Integer iPageCount = mSectionMap.get(iToSection);
			iCurSectionPageCount = iPageCount != null ? iPageCount : iCurSectionPageCount;
			iToSectionPage = 0;
		}

		// In a trial book, if the target is the last page of the last section, a buy page is shown
		// instead.
		boolean isEndPage = iToSectionPage >= iCurSectionPageCount - 1 && iToSection == mSectionCount - 1;

		// 试读书籍的最后一页显示购买页
		if (!mIsTryBook || !isEndPage) {
			return ReaderFactory.createPageViewByType(mReaderSDK.getDocType(), mContext, mReaderSDK, iToSection,
					iToSectionPage);
		}
		TryBuyPageView tryBuyPageView = new TryBuyPageView(mContext);
		tryBuyPageView.setIReaderEventListener(iReaderEventListene);
		return tryBuyPageView;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 必须覆盖该方法，否则对页面内容进行更新的时候无效
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged;
		// section jumps rely on this to refresh their content.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = null;

		// Views are chosen relative to mCurPosition. The last position of a trial book is always
		// the buy page. The current position gets the current page. Any lower position gets the
		// previous page, and any higher one gets the next.
		if (getCount() - 1 == position && mIsTryBook) {
			pageView = new TryBuyPageView(mContext);
			((TryBuyPageView) pageView).setIReaderEventListener(iReaderEventListene);
		} else if (mCurPosition == position) {
			// 当前页
			Log.e(TAG, "当前页");
			pageView = ReaderFactory.createPageViewByType(mReaderSDK.getDocType(), mContext, mReaderSDK, mCurSection,
					mCurSectionPage);
		} else if (position < mCurPosition) {
			Log.e(TAG, "前一页");
			// 前一页
			pageView = getPrePageView();
		} else {
			Log.e(TAG, "下一页");
			// 下一页
			pageView = getNextPageView();
		}

		if (pageView instanceof PageView) {
			((PageView) pageView).setIsPading(this.mIsPading);
		}
		// The background colour string comes from the reading config; Color.parseColor throws
		// IllegalArgumentException if it cannot parse it.
		pageView.setBackgroundColor(Color.parseColor(ReadConfigEntity.getInstance(mContext).getBgColor()));
		// After the view is added, it is registered for its position in the JazzyViewPager, which
		// is how ReaderViewPager finds the current page view.
		container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((JazzyViewPager) container).setObjectForPosition(pageView, position);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes both the view and its position mapping, so the lookup never returns a destroyed
		// page.
		container.removeView((View) object);
		if (container instanceof JazzyViewPager) {
			((JazzyViewPager) container).removeObjectForPosition(position);
		}
	}
}
