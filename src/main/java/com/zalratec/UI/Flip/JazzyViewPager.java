package com.zalratec.UI.Flip;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that knows the view of each position (the adapter registers it) and the direction of
 * the scroll in progress. Of the page transition effects only Standard, a plain slide, is used.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	public enum State {
		IDLE, GOING_LEFT, GOING_RIGHT
	}

	/** IDLE while the pager rests on a page; subclasses may reset it. */
	protected State mState = State.IDLE;
	private TransitionEffect mEffect = TransitionEffect.Standard;
	private int oldPage;
	/**
	 * Keyed by position. An entry stays until removeObjectForPosition is called, so the adapter
	 * must remove pages it destroys.
	 */
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	public void removeObjectForPosition(int position) {
		mObjs.remove(position);
	}

	/** The child view of the object registered for the position, or null. */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(position);
		PagerAdapter adapter = getAdapter();
		if (o == null || adapter == null) {
			return null;
		}
		// Only attached children are searched. A registered page whose view is not attached gives
		// null.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (adapter.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A scroll that starts from rest goes right when the left page of the pair is the
		// current one, else left; the direction follows the finger if it turns back.
		if (mState == State.IDLE && positionOffset > 0) {
			oldPage = getCurrentItem();
			// For example, resting on page 3: dragging toward 4 reports position 3, giving
			// GOING_RIGHT, while dragging toward 2 reports position 2, giving GOING_LEFT.
			mState = position == oldPage ? State.GOING_RIGHT : State.GOING_LEFT;
		}
		boolean goingRight = position == oldPage;
		if (mState == State.GOING_RIGHT && !goingRight) {
			mState = State.GOING_LEFT;
		} else if (mState == State.GOING_LEFT && goingRight) {
			mState = State.GOING_RIGHT;
		}
		// The state is updated before super, so the page change listeners it calls see this
		// frame's direction.
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// Settled on a page.
		if (Math.abs(positionOffset) < 0.0001f) {
			mState = State.IDLE;
		}
	}
}
