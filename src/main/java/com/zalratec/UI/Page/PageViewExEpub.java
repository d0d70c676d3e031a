/*
 * Drives text selection on an EPUB page by passing start and end points to the ReaderSDKFixtEpub
 * selection calls and turning the rectangles it returns into highlights. setInitSelectRect enters
 * COPY_MODE and seeds ptFirstStart, ptStart and ptEnd from the text around the touch.
 * onMoveSelectTect recomputes the selection on each drag and swaps the ends when the finger passes
 * before the anchor ptFirstStart. onClickBeginSelectText chooses which end stays anchored. Every
 * recompute runs setSelectionStartPos, selectParagraphText, countSelectedRects, then
 * getSelectedRect per index; points go to the SDK in client coordinates and rectangles are turned
 * into screen coordinates before addRect.
 */
package com.zalratec.UI.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.zalratec.Entity.SectionInfoEntityManager;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.SDK.ReaderSDKFixtEpub;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PageViewExEpub extends PageViewEx {
	private static final String TAG = "EpubPageView";
	private ReaderSDKFixtEpub mReaderSDKFixtEpub = null;

	private byte[] mPos = null;

	public PageViewExEpub(Context context, ReaderSDKBase readerSDK,
			int sectionIndex, int sectionPageNumber) {
		super(context, readerSDK, sectionIndex, sectionPageNumber);
		// The cast throws ClassCastException unless the SDK given to the constructor is a
		// ReaderSDKFixtEpub.
		this.mReaderSDKFixtEpub = (ReaderSDKFixtEpub) readerSDK;
	}

	@Override
	protected void onClickBeginSelectText(PointF ptCur) {
		// Grabbing the start handle anchors the selection at the current end, so the drag moves
		// the start.
		if (pointIsInRect(ptCur, getStartRect())){/** 点击开始进行拖赖 */
			this.ptFirstStart.x = this.ptEnd.x;
			this.ptFirstStart.y = this.ptEnd.y;
			this.ptStart.x = this.ptEnd.x;
			this.ptStart.y = this.ptEnd.y;
		} else if (pointIsInRect(ptCur, getEndRect())) {/** 点击结束进行拖赖 */
			// Grabbing the end handle anchors at the current start, so the drag moves the end.
			this.ptFirstStart.x = this.ptStart.x;
			this.ptFirstStart.y = this.ptStart.y;
		} else {
			this.ptFirstStart.x = ptCur.x;
			this.ptFirstStart.y = ptCur.y;
			// After this, onMoveSelectTect does nothing, because it acts only in COPY_MODE.
			setMode(ReaderMode.RED_MODE);
		}
	}

	@Override
	protected void onMoveSelectTect(PointF pt) {
		ReaderMode curMode = getCurMode();
		if (curMode == ReaderMode.COPY_MODE) {
			// The line height is read before newHighlight clears the rects it is taken from.
			float lineHight = getLineHight();
			newHighlight();
			ptEnd.x = pt.x;
			ptEnd.y = pt.y;
			// The SDK takes client points, so the finger position is converted before it is
			// compared or passed on.
			ptEnd = screenToClientPt(ptEnd);
			// Example: anchor at (200,300), line height 40, finger at (150,320): the gap of 20 is
			// under 40 and 150 is left of 200, so the ends swap and the finger becomes the start.
			if (ptFirstStart.y > ptEnd.y ||
			// 1 拖动结束点就为前面 注意ptEnd ptStart 会进行内容互换
			(ptFirstStart.x > ptEnd.x
			// 2 如果在同一行,拖动结束点就为前面
					&& Math.abs(ptFirstStart.y - ptEnd.y) < lineHight)) {

				float tempx = ptEnd.x;
				float tempy = ptEnd.y;

				ptEnd.x = ptFirstStart.x;
				ptEnd.y = ptFirstStart.y;

				ptStart.x = tempx;
				ptStart.y = tempy;

				// This first pass only measures the first selected rectangle so the start point
				// can be adjusted.
				mReaderSDKFixtEpub.setSelectionStartPos(page, ptStart);
				mReaderSDKFixtEpub.selectParagraphText(page, ptEnd);
				int rectCount = mReaderSDKFixtEpub.countSelectedRects(page);
				List<RectF> selRects = new ArrayList<RectF>();// 所有矩形区域
				for (int i = 0; i < rectCount; i++) {
					RectF rt = new RectF();
					mReaderSDKFixtEpub.getSelectedRect(page, i, rt);
					if (!(rt.left == 0 && rt.right == 0)
							&& rt.left != rt.right) {
						selRects.add(rt);
					}
				}
				if (selRects.size() > 0) {
					PointF curPt = screenToClientPt(pt);
						RectF rect = selRects.get(0);
						// When the finger is more than one line height right of the first
						// rectangle's left edge, the start is snapped to that rectangle's middle
						// so it stays on the first selected line.
						if (curPt.x - rect.left > lineHight) {
						ptStart.y = rect.top + rect.height() / 2;
					}
				}

			}else{
				// 3 默认开始点在前面
				ptStart.x = ptFirstStart.x;
				ptStart.y = ptFirstStart.y;
				// This first pass only measures the last selected rectangle so the end point can
				// be adjusted.
				mReaderSDKFixtEpub.setSelectionStartPos(page, ptStart);
				mReaderSDKFixtEpub.selectParagraphText(page, ptEnd);
				int rectCount = mReaderSDKFixtEpub.countSelectedRects(page);
				
				List<RectF> selRects = new ArrayList<RectF>();// 所有矩形区域
				for (int i = 0; i < rectCount; i++) {
					RectF rt = new RectF();
					mReaderSDKFixtEpub.getSelectedRect(page, i, rt);
					if (!(rt.left == 0 && rt.right == 0)
							&& rt.left != rt.right) {
						selRects.add(rt);
					}
				}
				if (selRects.size() > 0) {
					PointF curPt = screenToClientPt(pt);
					RectF rect = selRects.get(selRects.size() - 1);
					// Example: last rectangle with top 100, bottom 130 and right edge 500, finger
					// at x 400: 100 is over the height of 30, so ptEnd.y becomes 130 - 10 = 120.
					if (rect.right - curPt.x > rect.height()) {
						ptEnd.y = rect.bottom - rect.height() / 3;
						
					}
				}
			}
			// 更新ptStart ptEnd
			mReaderSDKFixtEpub.setSelectionStartPos(page, ptStart);
			mReaderSDKFixtEpub.selectParagraphText(page, ptEnd);
			int rectCount = mReaderSDKFixtEpub.countSelectedRects(page);
			for (int i = 0; i < rectCount; i++) {
				RectF rt = new RectF();
				mReaderSDKFixtEpub.getSelectedRect(page, i, rt);
				// Rectangles with zero width, including those with left and right both 0, are
				// skipped.
				if (!(rt.left == 0 && rt.right == 0) && rt.left != rt.right) {
					rt = clientToScreen(rt);
					addRect(rt);
				}
			}
		}
	}

	@Override
	protected void setInitSelectRect(PointF pt) {
		setMode(ReaderMode.COPY_MODE);
		PointF clientPT = screenToClientPt(pt);
		ptFirstStart = new PointF(0, 0);
		ptStart = new PointF(0, 0);
		ptEnd = new PointF(0, 0);

		List<RectF> selRects = new ArrayList<RectF>(); // 所有矩形区域
		// Selecting from the client origin up to the touch point makes the last rectangle the line
		// that holds the touch; a nonzero return is only logged.
		int ret = this.mReaderSDKFixtEpub.setSelectionStartPos(page, new PointF(0f, 0f));
		if (ret != 0) {
			Log.e(TAG, "setInitSelectRect/DpNative.setSelectionStartPos:RtBaseDef.ERR_CODE:" + ret);
		}
		mReaderSDKFixtEpub.selectParagraphText(page, clientPT);
		int rectCount = mReaderSDKFixtEpub.countSelectedRects(page);
		for (int i = 0; i < rectCount; i++) {
			RectF rt = new RectF();
			mReaderSDKFixtEpub.getSelectedRect(page, i, rt);
			if (!(rt.left == 0 && rt.right == 0) && rt.left != rt.right) {
				rt = clientToScreen(rt);
				selRects.add(rt);
			}
		}
		if (selRects.size() > 0) {
			RectF rect;
			if (selRects.size() == 1){
				rect = selRects.get(0);
			}else{
				rect = selRects.get(selRects.size() - 1);
			}
			// Example: last rectangle left 20, top 300, bottom 330, right 400 gives ptStart
			// (320,310) and ptEnd (400,320).
			ptFirstStart.x = rect.right - 80;
			ptFirstStart.y = rect.bottom - rect.height() + rect.height() / 3;
			ptStart.x = ptFirstStart.x;
			ptStart.y = ptFirstStart.y;
			ptEnd.x = rect.right;
			ptEnd.y = rect.bottom - rect.height() / 3;
		}
		// With nothing selected from the origin, the selection is rebuilt from the touch point to
		// the view's far corner and the handles are placed on its first rectangle.
		if (selRects.size() == 0) {
			mReaderSDKFixtEpub.resetSelection(page);
			mReaderSDKFixtEpub.setSelectionStartPos(page, clientPT);
			mReaderSDKFixtEpub.selectParagraphText(page, new PointF(getWidth(), getHeight()));
			rectCount = mReaderSDKFixtEpub.countSelectedRects(page);
			for (int i = 0; i < rectCount; i++) {
				RectF rt = new RectF();
				mReaderSDKFixtEpub.getSelectedRect(page, i, rt);
				if (!(rt.left == 0 && rt.right == 0) && rt.left != rt.right) {
					rt = clientToScreen(rt);
					selRects.add(rt);
				}
			}
			if (selRects.size() > 0) {
				RectF rect = selRects.get(0);
				ptFirstStart.x = rect.left;
				ptFirstStart.y = rect.top + rect.height() / 3;
				ptStart.x = ptFirstStart.x;
				ptStart.y = ptFirstStart.y;
				ptEnd.x = rect.left + 80;
				ptEnd.y = rect.top + rect.height() - rect.height() / 3;
			}
		}
		// The points were set from screen rectangles, so they are turned back into client points
		// before the SDK sees them.
		ptFirstStart = screenToClientPt(ptFirstStart);
		ptStart = screenToClientPt(ptStart);
		ptEnd = screenToClientPt(ptEnd);
		newHighlight();
		// 更新ptStart ptEnd
		mReaderSDKFixtEpub.setSelectionStartPos(page, ptStart);
		mReaderSDKFixtEpub.selectParagraphText(page, ptEnd);
		rectCount = mReaderSDKFixtEpub.countSelectedRects(page);
		for (int i = 0; i < rectCount; i++) {
			RectF rt = new RectF();
			mReaderSDKFixtEpub.getSelectedRect(page, i, rt);
			if (!(rt.left == 0 && rt.right == 0) && rt.left != rt.right) {
				rt = clientToScreen(rt);
				addRect(rt);
			}
		}
		// Redraws so the new highlight rectangles appear.
		invalidate();
	}

	public void releaseObj() {
		super.releaseObj();
	}

	public int getCurPageIndex() {  
		SectionInfoEntityManager.SectionInfoEntity entity = mReaderSDK.getSectionInfoEntityMannager().getChildAt(mSectionIndex);
		// Adds the page number within the section to the section's start page, for example 12 + 3
		// = 15; a missing section entry gives 0.
		return entity == null ? 0 : entity.mStartPageIndex + mSectionPageNumber;
	}

	@Override
	public byte[] getReaderPos() {
		// With no page loaded there is no position to report.
		if (page == null)
			return null;
		else
			return this.mReaderSDKFixtEpub.getPagePos(page);
	}

}
