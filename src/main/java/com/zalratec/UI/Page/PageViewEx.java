/*
 * Extends the page view with text selection and copying: the page bitmap is rendered lazily into
 * the margin-inset area on first draw, and a list of highlight rectangles marks the current
 * selection. Touches pass through a gesture detector. A long press asks the subclass to start a
 * selection, and in copy mode the down and scroll events move it through the abstract callbacks;
 * lifting the finger shows or hides the popup at the selection ends. setMode, addRect and
 * newHighlight switch between reading and copy mode, and the SDK matrix maps between page and
 * screen coordinates.
 */
package com.zalratec.UI.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.SDK.ReaderSDKBase;
import com.sytalio.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint(value = "ViewConstructor")
public abstract class PageViewEx extends PageView {

	private static final String TAG = "PageViewEx";

	/**
	 * Selection endpoints handed to the SDK in getSelectText; this class only reads them.
	 */
	protected PointF ptStart = new PointF();
	protected PointF ptEnd = new PointF();
	protected PointF ptFirstStart = new PointF();
	/**
	 * Highlight rectangles drawn straight onto the view canvas, in order: the first gives the
	 * start handle and the line height, the last gives the end handle.
	 */
	protected List<RectF> selRects = new ArrayList<RectF>();
	protected PageViewPopupWindow mPopupWnd;
	/**
	 * Page-to-screen transform taken from the SDK when the page is loaded.
	 */
	protected Matrix matrix;
	protected static final int INIT_SELECT_WIDTH = 80;
	private static final int COPY_HANDER_WIDTH = 120;
	private static final int COPY_HANDER_HIGHT = 120;
	protected Bitmap mStartBmp = null;
	protected Bitmap mEndBmp = null;

	public PageViewEx(Context context, ReaderSDKBase readerSDK, int sectionIndex, int sectionPageNumber) {
		super(context, readerSDK, sectionIndex, sectionPageNumber);
		// Field initializers (selRects, the touch listener, the gesture detector) run before this
		// body, so they are ready when initPageObject is called below.
		mPopupWnd = new PageViewPopupWindow(context, this);
		setOnTouchListener(mTouchListener);

		mStartBmp = BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_bottom);
		mEndBmp = BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_top);
		// Dispatches to the override below, which loads the page but leaves rendering to onDraw.
		initPageObject();
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
			int deviceWidth = getDeviceWidth();
			int deviceHeight = getDeviceHeight();
			// Same margin rule as onSizeChanged, applied again whenever window focus changes.
			marginHeight = deviceHeight >= deviceWidth ? deviceHeight
					/ MARGIN_HEIGHT_SCALE : deviceWidth / MARGIN_WIDTH_SCALE;
			marginWidth = deviceHeight >= deviceWidth ? deviceHeight
					/ MARGIN_HEIGHT_SCALE : deviceWidth / MARGIN_WIDTH_SCALE;
		
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mPopupWnd.hide();
		// super has already released the page and bitmap; the popup is dropped after it is hidden.
		mPopupWnd = null;
	}

	protected void initPageObject() {
		if(pageBmp != null || page != null){
			releaseObj();
		}

		// Resets the selection to reading mode before the new page is fetched.
		newHighlight();
		page = mReaderSDK.getPageByPageNumber(mSectionIndex, mSectionPageNumber);
		matrix = mReaderSDK.getCurMatrix();
    }
	

	public String getSelectText() {
		// Text is read before setMode, because switching to reading mode clears the selection and
		// hides the popup.
		String text = mReaderSDK.getPageSelectText(ptStart, ptEnd, page);
		setMode(ReaderMode.RED_MODE);
		return text;
	}

	@SuppressLint({ "DrawAllocation", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {
		if(pageBmp == null){
			// Rendered once into the margin-inset rectangle and kept until release: on 1080x1920
			// with margins of 192 that is 888x1728.
			pageBmp = mReaderSDK.getPagebmpByPageRef(getBmpScreenRect(), page, ReadConfigEntity.getInstance(getContext()).getBgColor());
		}
		
		if (pageBmp != null) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor(ReadConfigEntity.getInstance(getContext()).getBgColor()));
			paint.setStyle(Paint.Style.FILL);
			// Fills the whole screen with the background color so the margin bands match the page.
			canvas.drawRect(new RectF(0, 0, getDeviceWidth(), getDeviceHeight())  , paint);
			// The source rect (888x1728 at the origin) and the destination (inset 96 on each side)
			// are the same size, so the bitmap is copied unscaled.
			canvas.drawBitmap(pageBmp, getBmpClientRect(), getBmpScreenRect(), null);
			drawSelectTextBk(canvas);
		}
		// Base chrome is drawn over the page, then the subclass hook runs.
		super.onDraw(canvas);
		createDrawable(canvas);
	}

	protected void drawSelectTextBk(Canvas canvas) {
		if (selRects.size() == 0) {
			return;
		}
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#f1df8e"));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// Highlights are drawn at half opacity so the text beneath stays visible.
		paint.setAlpha(128);

		RectF rect;
		// Rectangles and handles show only in copy mode.
		if (curMode == ReaderMode.COPY_MODE) {
			int iRectCount = selRects.size();
			for (int i = 0; i < iRectCount; i++) {
				rect = selRects.get(i);
				canvas.drawRect(rect, paint);
			}
			
			// The start handle is centered horizontally on getStartRect, with its bottom on that
			// rect's bottom; the end handle hangs from the top of getEndRect.
			canvas.drawBitmap(mStartBmp, getStartRect().right - (getStartRect().right - getStartRect().left) / 2
					- mStartBmp.getWidth() / 2, getStartRect().bottom - mStartBmp.getHeight(), new Paint());
			canvas.drawBitmap(
					mEndBmp,
					getEndRect().right - (getEndRect().right - getEndRect().left) / 2 - mEndBmp.getWidth() / 2,
					getEndRect().top, null);
		}
	}

	

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// On finger up in copy mode, the popup is placed at the selection ends, offset by the
			// handle height; otherwise it is hidden.
			case MotionEvent.ACTION_UP:
				try {
					if (getCurMode() == ReaderMode.COPY_MODE)
						mPopupWnd.show(getContext(), getStartPt(), getEndPt(), mStartBmp.getHeight());
					else
						mPopupWnd.hide();
						
						invalidate();
				} catch (Exception e) {
					Log.e("", e.toString());
				}
				break;
			default:
				break;
			}
			// Every event, including the up, also goes to the gesture detector, and its result is
			// returned.
			return mGestureDetector.onTouchEvent(event);
		}
	};

	private GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			boolean ret = false;
			// The down is consumed only in copy mode; a new touch hides the popup and gives the
			// point to the subclass to begin moving the selection.
			if (getCurMode() == ReaderMode.COPY_MODE) {
				mPopupWnd.hide();
				onClickBeginSelectText(new PointF(e.getX(), e.getY()));
				ret = true;
			}
			return ret;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Needs copying allowed and a loaded page; the popup shows only if the subclass
			// selection left the view in copy mode, as addRect does.
			if (isCanCopy && page != null) {
				setInitSelectRect(new PointF(e.getX(), e.getY()));
				if (getCurMode() == ReaderMode.COPY_MODE)
					mPopupWnd.show(getContext(), getStartPt(), getEndPt(), mStartBmp.getHeight());
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean ret = false;
			if (getCurMode() == ReaderMode.COPY_MODE) {
				// Only the current finger position e2 is used; the scroll distances are ignored.
				onMoveSelectTect(new PointF(e2.getX(), e2.getY()));
				invalidate();
				ret = true;
			}
			return ret;
		}
	});

	/**
	 * Overrides the base, so setPageViewIsCanCopy also clears the selection; any mode change drops
	 * all rectangles, and reading mode hides the popup.
	 */
	public void setMode(ReaderMode mode) {
		curMode = mode;
		selRects.clear();
		invalidate();
		if (getCurMode() == ReaderMode.RED_MODE)
			mPopupWnd.hide();
	}

	public void addRect(RectF rt) {
		// Does not invalidate, so the new rectangle appears on the next draw.
		curMode = ReaderMode.COPY_MODE;
		selRects.add(rt);
	}

	public void newHighlight() {
		// Clears the selection without redrawing or hiding the popup.
		selRects.clear();
		curMode = ReaderMode.RED_MODE;
	}

	public Rect getBmpClientRect() {
		return new Rect(0, 0, getDeviceWidth() - marginWidth, getDeviceHeight() - marginHeight);
	}

	public Rect getBmpScreenRect() {
		return new Rect(marginWidth / 2, marginHeight / 2, getDeviceWidth() - marginWidth / 2, getDeviceHeight()
				- marginHeight / 2);
	}

	public PointF getStartPt() {
		PointF pt;
		int iCount = selRects.size();
		if (iCount > 0) {
			RectF rt = selRects.get(0);
			pt = new PointF(rt.left, rt.top);
		} else {
			// An off-screen point stands in when nothing is selected.
			pt = new PointF(-100, -100);
		}
		return pt;
	}

	public PointF getEndPt() {
		PointF pt;
		int iCount = selRects.size();
		if (iCount > 0) {
			RectF rt = selRects.get(iCount - 1);
			pt = new PointF(rt.right, rt.bottom);
		} else {
			pt = new PointF(-100, -100);
		}
		return pt;
	}

	public RectF getStartRect() {
		PointF pt = getStartPt();
		// A 120x120 box centered on the start x, with its bottom half a line below the start y:
		// start (200,300) with line height 40 gives left 140, top 200, bottom 320.
		float left = pt.x - COPY_HANDER_WIDTH / 2;
		float top = pt.y - COPY_HANDER_HIGHT + getLineHight() / 2;
		return new RectF(left, top, left + COPY_HANDER_WIDTH, top + COPY_HANDER_HIGHT);
	}

	public RectF getEndRect() {
		PointF pt = getEndPt();
		float left = pt.x - COPY_HANDER_WIDTH / 2;
		// The top is half a line above the end y: end (500,340) with line height 40 gives top 320,
		// bottom 440.
		float top = pt.y - getLineHight() / 2;
		return new RectF(left, top, left + COPY_HANDER_WIDTH, top + COPY_HANDER_HIGHT);
	}

	public float getLineHight() {
		// Height of the first selection rectangle, or 0 with no selection.
		float h = 0;
		if (selRects.size() > 0) {
			RectF rt = selRects.get(0);
			h = rt.height();
		}
		return h;
	}

	public boolean pointIsInRect(PointF pt, RectF r) {
		// Points on the edges count as inside.
		return (pt.x >= r.left && pt.y >= r.top && pt.x <= r.right && pt.y <= r.bottom);
	}

	public RectF clientToScreen(RectF clientRt) {
		RectF dst = new RectF();
		matrix.mapRect(dst, clientRt);
		return dst;
	}

	public PointF screenToClientPt(PointF screenPt) {
		PointF clientPt = new PointF(screenPt.x, screenPt.y);
		Matrix invertMatrix = new Matrix();
		// If the matrix cannot be inverted, the point comes back unchanged.
		if (matrix.invert(invertMatrix)) {
			float[] pts = new float[2];
			pts[0] = screenPt.x;
			pts[1] = screenPt.y;
			invertMatrix.mapPoints(pts);

			clientPt.x = pts[0];
			clientPt.y = pts[1];
		}
		return clientPt;
	}

	/**
	 * Subclass callbacks: begin a drag at a down point, follow it while scrolling, and create the
	 * first selection on long press.
	 */
	protected abstract void onClickBeginSelectText(PointF pt);

	protected abstract void onMoveSelectTect(PointF pt);

	protected abstract void setInitSelectRect(PointF pt);
}
