package com.zalratec.UI.Page.Matrix;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Zoom and pan of an ImageView in matrix mode: pinch and double tap zoom (1x to 3x), drag and
 * fling move the zoomed image, a single tap is handed to the OnViewTapListener. The bitmap is
 * fitted into the view (base matrix) and the user's zoom and pan (supp matrix) are kept when the
 * bitmap is replaced, so a page rendered again at the zoom level stays where it was. At the end
 * of each zoom Callbacks.onChangeBitmap gets the zoom level.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * Scales are those of the supp matrix alone, so 1.0 is the page fitted to the view.
	 */
	public static final float MIN_SCALE = 1.0f;
	public static final float MID_SCALE = 1.75f;
	public static final float MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;
	private static final int EDGE_NONE = -1, EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_BOTH = 2;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private final OverScroller mScroller;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	/**
	 * Starts at EDGE_BOTH so the parent may take drags before the first layout.
	 * checkAndDisplayMatrix sets it after every change.
	 */
	private int mScrollEdge = EDGE_BOTH;
	private OnViewTapListener mViewTapListener;
	private Callbacks mCallbacks;

	public interface OnViewTapListener {
		/** x and y are view coordinates. */
		void onViewTap(View view, float x, float y);
	}

	public interface Callbacks {
		void onFling(boolean right);

		/** The zoom has ended at this scale (1 = the page fits the view). */
		void onChangeBitmap(float scale);
	}

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		mScroller = new OverScroller(imageView.getContext());
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// The result is clamped to 1..3. For example, scale 2.8 with factor 1.2
						// gives 3.36, which is clamped to 3.0.
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						// postScale multiplies, so the step is the ratio. In the example above it
						// is 3.0 / 2.8 ≈ 1.07.
						mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
						onZoomEnd();
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				// Consumed even without a listener.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Steps 1x -> 1.75x -> 3x -> 1x around the tapped point.
				float scale = getScale();
				// Thresholds rather than equality: 1.2 goes to 1.75, 2.0 goes to 3, and 3 goes
				// back to 1.
				float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
				SDK16.postOnAnimation(mImageView, new AnimatedZoomRunnable(scale, target, e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// During a pinch, two-finger motion only zooms and does not also pan.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				// GestureDetector gives the distance as previous minus current, so it is negated
				// to follow the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// At the edge the image cannot move further that way, so the pager may take the
				// drag and turn the page.
				ViewParent parent = mImageView.getParent();
				// A finger moving right (distanceX ≤ -1) at the left edge, or moving left at the
				// right edge, is handed to the parent. The 1 px margin ignores jitter.
				if (parent != null && (mScrollEdge == EDGE_BOTH
						|| (mScrollEdge == EDGE_LEFT && distanceX <= -1f)
						|| (mScrollEdge == EDGE_RIGHT && distanceX >= 1f))) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mCallbacks != null) {
					// Reported on every fling, zoomed or not.
					mCallbacks.onFling(velocityX > 0);
				}
				RectF rect = getDisplayRect();
				if (rect != null) {
					int width = mImageView.getWidth(), height = mImageView.getHeight();
					// The scroller works in offsets of the view into the image. Example: rect 1800
					// wide in a 1000 view with left -300 gives startX 300 and maxX 800.
					int startX = Math.round(-rect.left), startY = Math.round(-rect.top);
					int maxX = Math.max(0, Math.round(rect.width() - width));
					int maxY = Math.max(0, Math.round(rect.height() - height));
					// Velocity is negated because the offset grows as the image moves against the
					// finger.
					mScroller.fling(startX, startY, Math.round(-velocityX), Math.round(-velocityY), 0, maxX, 0, maxY);
					SDK16.postOnAnimation(mImageView, new FlingRunnable(startX, startY));
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	/** The zoom level: 1 when the page just fits the view. */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The image takes the gesture until a drag reaches an edge (see onScroll).
			ViewParent parent = v.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops a running fling, and FlingRunnable then ends.
			mScroller.forceFinished(true);
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Always true, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Fits the current bitmap into the view again; called when the bitmap or the view size
	 * changes. The zoom and pan stay.
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int width = mImageView.getWidth(), height = mImageView.getHeight();
		// No fit is possible without a sized drawable and a laid-out view. A later update() call
		// does it.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || width == 0 || height == 0) {
			return;
		}
		// CENTER keeps the aspect ratio. Example: 600x800 into 1080x1920 scales by 1.8 to
		// 1080x1440, 240 px from the top.
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		checkAndDisplayMatrix();
	}

	private void onZoomEnd() {
		if (mCallbacks != null) {
			mCallbacks.onChangeBitmap(getScale());
		}
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// Supp is applied after the fit, in view coordinates. The same matrix object is reused and
		// rewritten on each call.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(rect);
		return rect;
	}

	/** Keeps the image on screen (centred where smaller than the view), then shows it. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int width = mImageView.getWidth(), height = mImageView.getHeight();
		float deltaX = 0, deltaY = 0;
		// An image shorter than the view is centred. Otherwise a gap at the top or bottom is
		// closed. Example: view 1920, image 1440 at top 0 gives deltaY 240.
		if (rect.height() <= height) {
			deltaY = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < height) {
			deltaY = height - rect.bottom;
		}
		if (rect.width() <= width) {
			deltaX = (width - rect.width()) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right <= width) {
			deltaX = width - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		// The correction goes into supp, so later gestures start from the corrected position.
		mSuppMatrix.postTranslate(deltaX, deltaY);
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private class AnimatedZoomRunnable implements Runnable {
		private final float mFrom, mTo, mFocusX, mFocusY;
		private final long mStart = System.currentTimeMillis();

		AnimatedZoomRunnable(float from, float to, float focusX, float focusY) {
			mFrom = from;
			mTo = to;
			mFocusX = focusX;
			mFocusY = focusY;
		}

		@Override
		public void run() {
			// Linear in time. t is capped at 1 so the last frame lands on mTo exactly.
			float t = Math.min(1f, (System.currentTimeMillis() - mStart) / (float) ZOOM_DURATION);
			float target = mFrom + t * (mTo - mFrom);
			// The factor is taken against the current scale because the previous frames have
			// already scaled supp.
			float factor = target / getScale();
			mSuppMatrix.postScale(factor, factor, mFocusX, mFocusY);
			checkAndDisplayMatrix();
			if (t < 1f) {
				SDK16.postOnAnimation(mImageView, this);
			} else {
				// The callback fires once, after the last frame.
				onZoomEnd();
			}
		}
	}

	private class FlingRunnable implements Runnable {
		private int mCurrentX, mCurrentY;

		FlingRunnable(int startX, int startY) {
			mCurrentX = startX;
			mCurrentY = startY;
		}

		@Override
		public void run() {
			// Ends when the fling is over or a touch has force-finished it.
			if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
				return;
			}
			int newX = mScroller.getCurrX(), newY = mScroller.getCurrY();
			// The old offset minus the new one: a growing offset moves the image left or up.
			mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
			checkAndDisplayMatrix();
			mCurrentX = newX;
			mCurrentY = newY;
			SDK16.postOnAnimation(mImageView, this);
		}
	}
}
