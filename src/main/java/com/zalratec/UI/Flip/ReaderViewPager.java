/*
 * Shows a book as a JazzyViewPager whose adapter comes from ReaderFactory, and adds ways to move
 * by one page, by a progress percentage or to a section page. It reports hitting the start or end,
 * reading progress and toolbar taps to an IReaderEventListener. The constructor wires the adapter,
 * the transition effect, the touch and page-change listeners, and a Scroller put in by reflection.
 * Every jump passes through the two-argument setCurrentItem. It sets mState to IDLE, forwards the
 * target to a ReaderViewPagerAdapter, turns out-of-range items into start or end events, and
 * reports progress.
 */
package com.zalratec.UI.Flip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.Helper.ReaderFactory;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.Page.PageView;

import java.lang.reflect.Field;

// 对JazzyViewPager进行扩展，增加跳转页索引
@SuppressLint("ViewConstructor")
public class ReaderViewPager extends JazzyViewPager {
	// ViewPager切换效果
	public static final int DEFAULT_SCROLL_SPEED = 300;
	/**
	 * Static, so every pager built after a change picks up the new effect; the constructor reads
	 * it once.
	 */
	public static TransitionEffect effect = TransitionEffect.Standard;
	private PagerAdapter mAdapter = null;
	private ViewPagerScroller scroller = null;
	private ReaderSDKBase mReaderSDK;
	private IReaderEventListener iReaderEventListene;

	public void setIReaderEventListener(IReaderEventListener listene) {
		this.iReaderEventListene = listene;
	}

	public ReaderViewPager(Contant.BookResource docRes, Context context, ReaderSDKBase readerSDK) {
		super(context);
		mReaderSDK = readerSDK;

		// The adapter type follows the document type, and much of the behaviour below branches on
		// whether it is a ReaderViewPagerAdapter or a ReaderViewPagerPdfAdapter.
		mAdapter = ReaderFactory.createAdapter(mReaderSDK.getDocType(), getContext(), this, mReaderSDK, docRes);

		setAdapter(this.mAdapter);

		// JazzyViewPager中提供了很多翻页效果
		this.setTransitionEffect(effect);

		// 拦截滑动事件
		this.setOnTouchListener(mOnTouchListener);

		this.setOnPageChangeListener(new PageChangeListener());

		// 设置ViewPager切换的速度
		scroller = new ViewPagerScroller(context);
		// The duration must be set before the scroller is installed, because the scroller uses it
		// for every scroll.
		scroller.setScrollDuration(DEFAULT_SCROLL_SPEED);
		scroller.initViewPagerScroll(this);
		this.setBackgroundColor(Color.parseColor(ReadConfigEntity.getInstance(getContext()).getBgColor()));
	}

	public void setIsPading(boolean b) {
		if (mAdapter instanceof ReaderViewPagerAdapter) {
			((ReaderViewPagerAdapter) mAdapter).setPaging(b);
		}

	}

	// 改变ViewPager切换速度
	@SuppressLint("NewApi")
	public class ViewPagerScroller extends Scroller {
		private int mScrollDuration = 2000;

		public ViewPagerScroller(Context context) {
			super(context);
		}

		public void setScrollDuration(int duration) {
			this.mScrollDuration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The requested duration is ignored, so every page animation lasts mScrollDuration
			// (300 ms once the constructor has run).
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		public void initViewPagerScroll(ViewPager viewPager) {
			try {
				// Replaces ViewPager's private mScroller through reflection; if this throws, the
				// error is logged and the default scroller stays in use.
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				mScroller.set(viewPager, this);
			} catch (Exception e) {
				Log.e("", e.toString());
			}
		}
	}

	public boolean isIdleScrollState() {
		return JazzyViewPager.State.IDLE == this.mState;
	}

	// 上一页
	public void gotoPreviousPage() {
		// Goes through the overridden setCurrentItem, so stepping back from item 0 gives item -1,
		// which fires onLoadToStart instead of moving.
		this.setCurrentItem(this.getCurrentItem() - 1, false);
	}

	// 跳转下一页
	public void gotoNextPage() {
		this.setCurrentItem(this.getCurrentItem() + 1, false);
	}

	public void gotoPageByReaderProgress(int iProgress) {
		// Multiplies before dividing so small percentages survive integer math, then clamps to the
		// last item: with 10 items, 50 gives 5 and 100 gives min(10, 9) = 9; an empty adapter
		// gives 0.
		int iItem = Math.min(iProgress * this.getAdapter().getCount() / 100, Math.max(this.getAdapter().getCount() - 1, 0));
		this.setCurrentItem(iItem, false);
	}

	public void gotoSectionPage(int iSection, int iSectionPage) {

		if (mAdapter instanceof ReaderViewPagerAdapter) {
			((ReaderViewPagerAdapter) mAdapter).gotoSectionPage(iSection, iSectionPage);
		} else {
			// Without the section adapter the section index is not used, and the section page is
			// taken as a plain item index.
			setCurrentItem(iSectionPage, false);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		this.setCurrentItem(item, false);
	}

	public boolean curIsReadMode() {
		// Looks up the view registered for the current position in instantiateItem; a view that is
		// not a PageView counts as read mode.
		View pageView = findViewFromObject(getCurrentItem());
		if (pageView instanceof PageView) {
			return ((PageView) pageView).getCurMode() == PageView.ReaderMode.RED_MODE;
		} else {
			return true;
		}
	}

	public void setCurPageViewIsCanCopy(boolean b) {
		View pageView = findViewFromObject(getCurrentItem());
		if (pageView instanceof PageView) {
			((PageView) pageView).setPageViewIsCanCopy(b);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		mState = JazzyViewPager.State.IDLE;

		// The section adapter is updated before the range check, so its section and page counters
		// step with the requested item.
		if (mAdapter instanceof ReaderViewPagerAdapter) {
			((ReaderViewPagerAdapter) mAdapter).onPageSelected(item);
		}

		int page_count = mAdapter.getCount();
		if (item < 0) { 
			if (null != iReaderEventListene) {
				iReaderEventListene.onLoadToStart(null);
			}
		} else if (item >= page_count) { 
			if (null != iReaderEventListene) {
				iReaderEventListene.onLoadToEnd(null);
			}
		}
		// Only in-range items move the pager. Without the section adapter, progress is (item + 1)
		// / count: item 4 of 10 gives 50.
		if (item >= 0 && item < page_count) {
			super.setCurrentItem(item, smoothScroll);

			// Progress is reported only when the current view is a PageView, so a buy page reports
			// nothing.
			View pView = findViewFromObject(getCurrentItem());
			if (pView != null && pView instanceof PageView) {
				int iReaderProgress = 0;
				if (mAdapter instanceof ReaderViewPagerAdapter) {
					iReaderProgress = ((ReaderViewPagerAdapter) mAdapter).getReaderProgress();
				} else {
					iReaderProgress = (int) (((float) (item + 1) / page_count) * 100);
				}

				if (null != iReaderEventListene) {
					iReaderEventListene.onReaderProgressChanged(null, iReaderProgress);

				}

			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		if (positionOffset > 0) {
			setCurPageViewIsCanCopy(false);
		}

		// When idle on the first or last item, the item is set again, which reruns the edge checks
		// and the progress report.
		if ((State.IDLE == mState) && (position == 0 || position == (getAdapter().getCount() - 1))) {
			setCurrentItem(position, false);
		}

	}

	/**
	 * mMinOffset is the horizontal drag in pixels that counts as an overscroll; mDownX holds the x
	 * of the last ACTION_DOWN.
	 */
	private float mMinOffset = 50;
	private float mDownX = -1;

	private OnTouchListener mOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each touch event resets copying, allowing it only while the pager is idle.
			setCurPageViewIsCanCopy(isIdleScrollState());

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下时
				mDownX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP: {
				if (mState == JazzyViewPager.State.IDLE) {
					float offset = event.getX() - mDownX;
					// A drag past the first item (right, on item 0) or past the last item (left)
					// over 50 pixels turns off copying. On ACTION_UP it also steps out of range,
					// which fires onLoadToStart or onLoadToEnd. The event is consumed, and the
					// gesture detector never sees it.
					if (Math.abs(offset) > mMinOffset) {
						if (offset > 0 && getCurrentItem() == 0) {
							setCurPageViewIsCanCopy(false);

							if (MotionEvent.ACTION_UP == event.getAction()) {
								gotoPreviousPage();
								return true;
							}
						} else if (offset < 0 && getCurrentItem() == (getAdapter().getCount() - 1)) {
							setCurPageViewIsCanCopy(false);

							if (MotionEvent.ACTION_UP == event.getAction()) {
								gotoNextPage();
								return true;
							}
						}
					}
				}
			}
				break;
			}
			// All other events go to the gesture detector, whose result decides whether the event
			// is consumed.
			return mGestureDetector.onTouchEvent(event);
		}
	};

	private GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			setCurPageViewIsCanCopy(false);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) { // 单击事件
			// Splits the width into thirds: at width 900, x below 300 goes back, below 600 toggles
			// the toolbar, and anything else goes forward. This happens only when idle and in read
			// mode.
			int iWidth = ReaderViewPager.this.getWidth();
			final int x = (int) ev.getX();
			if (isIdleScrollState() && curIsReadMode()) { // 闲置
				setCurPageViewIsCanCopy(false);
				if (x < iWidth / 3) {
					gotoPreviousPage();
				} else if (x < (iWidth / 3) * 2) {
					if (null != iReaderEventListene) {
						iReaderEventListene.onShowOrCloseToolBar(null);
					}

				} else {
					gotoNextPage();
				}
			}
			// Returns false so the tap is not treated as consumed.
			return false;
		}
	});

	public class PageChangeListener implements OnPageChangeListener {
		/**
		 * This method will be invoked when the current page is scrolled, either
		 * as part of a programmatically initiated smooth scroll or a user
		 * initiated touch scroll.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Swipes reach the adapter here, because the pager's own setCurrentItem is bypassed in
			// that case.
			if (mAdapter instanceof ReaderViewPagerAdapter) {
				((ReaderViewPagerAdapter) mAdapter).onPageSelected(position);
			}
			// A swipe reports the reading progress as setCurrentItem does.
			if (null != iReaderEventListene) {
				iReaderEventListene.onReaderProgressChanged(null, mAdapter instanceof ReaderViewPagerAdapter
						? ((ReaderViewPagerAdapter) mAdapter).getReaderProgress()
						: (int) (((float) (position + 1) / mAdapter.getCount()) * 100));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside read mode, touches are swallowed so the page cannot be swiped.
		if (curIsReadMode()) {
			return super.onTouchEvent(ev);
		} else {
			return true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// With the section adapter, the pager never intercepts, so child views get touches first.
		// PDF pages use the default logic, and every other adapter always intercepts.
		if (mAdapter instanceof ReaderViewPagerAdapter) {
			return false;
		}

		if (mAdapter instanceof ReaderViewPagerPdfAdapter) {
			return super.onInterceptTouchEvent(ev);
		}

		return true;
	}
}
