/*
 * Static native calls for loading, parsing and rendering pages. Rendering into a Bitmap and quick
 * drawing each follow a start, continue with a pause step, progress and stop sequence by name, and
 * parsing follows a similar start, continue, progress and close set. The class also covers page
 * counts and labels, boxes, margins, size and a display matrix.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class PdfPageNative {
	

	public static native ObjectRef loadPage(ObjectRef doc, int pageIndex);

	public static native int getPageIndex(ObjectRef page);

	public static native int getPageBBox(ObjectRef page, RectF rect);

	public static native int getPageContentMargin(ObjectRef page, RectF rect,
			int box);

	/**
	 * The renderer is created on a page and a Bitmap, and the ObjectRef filled here is what the
	 * later rendering calls take.
	 */
	public static native int createPageRenderer(ObjectRef page, Bitmap bitmap,
			ObjectRef render);

	public static native int setRenderingPageOptions(ObjectRef renderObj,
			int flags, int page_color);

	public static native int getRenderingPageProgress(ObjectRef renderObj);

	/**
	 * The start call takes the Matrix, a clipping flag, a Rect and a size, and
	 * continueRenderingPage then advances the work in pause_step increments.
	 */
	public static native int startRenderingPage(ObjectRef renderObj,
			Matrix matrix, int clipping, Rect rect, int size);

	public static native int continueRenderingPage(ObjectRef renderObj,
			int pause_step);

	public static native int stopRenderingPage(ObjectRef renderObj);

	/**
	 * Quick drawing starts directly from a Bitmap, page and Matrix without a separate create call.
	 */
	public static native int startQuickDrawingPage(Bitmap bitmap,
			ObjectRef page, Matrix matrix, int page_color, int flags,
			ObjectRef render);

	public static native int continueQuickDrawingPage(ObjectRef renderObj,
			int pause_step);

	public static native int stopQuickDrawPage(ObjectRef renderObj);

	public static native int startParsingPage(ObjectRef parseObj, boolean reparse,
			int flags);

	public static native int getParsingPageProgress(ObjectRef parseObj);

	public static native int continueParsingPage(ObjectRef parseObj,
			int pause_step);

	public static native int closePage(ObjectRef parseObj);

	public static native int getPageCount(ObjectRef doc);

	/**
	 * Label lookups take a docProvider ObjectRef rather than a doc, unlike getPageCount and
	 * getPageMode.
	 */
	public static native String getPageLabel(ObjectRef docProvider, int index);

	public static native int getPageMode(ObjectRef doc);

	/**
	 * The halftone limit is static, taking no page or renderer, so it applies apart from any
	 * single render.
	 */
	public static native void setRenderingPageHalftoneLimit(int size);
	/**
	 * The matrix is written into the caller's Matrix for a device Rect and width; the size is
	 * written into a PointF.
	 */
	public static native int getPageDisplayingMatrix(ObjectRef page, Rect rect, int deviceWidth, Matrix matrix);
	public static native int getPageIndexFromLabel(ObjectRef docProvider, boolean loadFirst, String label);
	public static native int getPageSize(ObjectRef page, PointF point);
}
