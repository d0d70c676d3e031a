/*
 * Static JNI declarations for a native engine that works on documents, sections and pages:
 * rendering into a Bitmap, section loading, actions, bookmarks, search, text selection, character
 * lookup and fonts. Each object lives on the native side and Java holds ObjectRef handles that are
 * passed back into later calls, so the class keeps no state of its own. Rendering and section
 * loading each come as a start call plus continue calls that take a pause time, with a progress
 * getter on the same handles. Pages, sections, fonts and actions each have a matching close or
 * release call here.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class DpNative {

	/**
	 * Takes the same render-context handle as getRenderingProgress and stopRenderingPage, and a
	 * pause time like startRenderingPage.
	 */
	public static native int continueRenderingPage(ObjectRef renderContext,
			int pauseTime);

	/**
	 * Pairs with startLoadingSection: both take the document, the section and a pause time, and
	 * getSectionLoadingProgress takes the same pair of handles.
	 */
	public static native int continueLoadingSection(ObjectRef document,
			ObjectRef section, int pauseTime);

    public static native int stopRenderingPage(ObjectRef renderContext);

    /**
     * Arguments are the Bitmap to draw into, the document, a Matrix for page placement, a pause
     * time, a clip Rect, flag bits and the page handle; getPageDisplayingMatrix also works with a
     * Matrix for a page, given a Rect and a rotation.
     */
    public static native int startRenderingPage(Bitmap targetBitmap, ObjectRef document, Matrix matrix,
                                         int pauseTime, Rect clipRect, int flags, ObjectRef pageRef);

    /**
     * Turns an action into a section handle; getPageIndexFromAction and getPosFromAction then take
     * that section along with the same action.
     */
    public static native ObjectRef getSectionFromAction(ObjectRef document,
            ObjectRef action);

	public static native int getSectionIndex(ObjectRef document,
			ObjectRef section);

	/**
	 * Selected and searched rectangles are read by count and index: the count call gives how many
	 * there are, and the get call takes an index with a RectF supplied by the caller.
	 */
	public static native int countSelectedRects(ObjectRef selection);

	public static native int getSelectedRect(ObjectRef selection, int index,
			RectF rectRef);

	public static native int countSearchedRects(ObjectRef search);

	public static native int getSearchedRect(ObjectRef search, int index,
			RectF rectRef);

	public static native int getSectionSize(ObjectRef document,
			ObjectRef section);

	public static native int getSectionLoadingProgress(ObjectRef document,
			ObjectRef section);

	public static native int getSectionPageCount(ObjectRef document,
			ObjectRef section);

	public static native ObjectRef openFontFromPath(String path);

	public static native int getPageSize(ObjectRef page, PointF pt);

	public static native int getPageIndexFromAction(ObjectRef document,
			ObjectRef action, ObjectRef section);

	public static native String getURIFromAction(ObjectRef action);

	public static native int getPosFromAction(ObjectRef document,
			ObjectRef action, ObjectRef section, PointF pt);

	/**
	 * Focus data travels as a byte array: getFocusData produces it from a page, a form-fill
	 * handle, a point and a multiplier, and getActionFromFocus takes it back together with a
	 * section.
	 */
	public static native ObjectRef getActionFromFocus(ObjectRef section,
			byte[] focus);

	public static native byte[] getFocusData(ObjectRef page,
			ObjectRef awareFormFillTool, PointF pt, float multiplier);

	public static native int getActionType(ObjectRef document,
			ObjectRef action);

	public static native ObjectRef getBookmarkAction(ObjectRef document,
			ObjectRef bookmark);

	public static native String getBookmarkTitle(ObjectRef document,
			ObjectRef bookmark);

	/**
	 * Bookmarks are reached through the document: countBookmarkChildren gives the number of
	 * children of a bookmark, and getBookmarkChild takes an index among those children.
	 */
	public static native ObjectRef getBookmarkChild(ObjectRef document,
			ObjectRef bookmark, int nIndex);

	public static native int countBookmarkChildren(ObjectRef document,
			ObjectRef bookmark);

    public static native ObjectRef getSection(ObjectRef document,
			int nIndex);

	public static native int releaseAction(ObjectRef action);

	public static native int getRenderingProgress(ObjectRef renderContext);

	public static native int startLoadingSection(ObjectRef document,
			ObjectRef section, int pauseTime);

	public static native int getSectionCount(ObjectRef document);

    /**
     * Works on one section, from a start position with flag bits; searchNext, searchPrev,
     * getCurrentSearchedPos and the searched-rect calls take a search handle instead of the
     * section.
     */
    public static native int startSearch(ObjectRef section, String keyWords,
			int nFlags, int nStartPos);

	public static native int searchPrev(ObjectRef search);

	public static native int searchNext(ObjectRef search);

	public static native int getCurrentSearchedPos(ObjectRef search);

	public static native int resetSelection(ObjectRef selection);

    public static native int selectParagraphText(ObjectRef selection,
			PointF ptEnd);

	public static native int selectRectText(ObjectRef selection, PointF ptEnd);

	public static native int selectNextWord(ObjectRef selection);

	public static native int selectPrevWord(ObjectRef selection);

	public static native int selectNextChar(ObjectRef selection);

	public static native int selectPrevChar(ObjectRef selection);

	/**
	 * Returns the current selection point as a new PointF, while getSelectionStartPos returns the
	 * start; paragraph and rect selection also take an end point.
	 */
	public static native PointF getSelectionCurPos(ObjectRef selection);

	public static native int setSelectionStartPos(ObjectRef selection,
			PointF ptStart);

	public static native PointF getSelectionStartPos(ObjectRef selection);

	public static native int closeSection(ObjectRef document,
			ObjectRef sectionref);

	/**
	 * Character calls work on a loaded page: getCharCount gives the number of characters,
	 * getCharInfo takes an index and a DpCharInfo, and getCharIndexAtPos maps a point within a
	 * tolerance to an index.
	 */
	public static native int getCharInfo(ObjectRef pageRef, int nIndex,
			DpCharInfo charInfo);

	public static native int getCharIndexAtPos(ObjectRef pageRef, PointF pt,
			float fTolerance);

	public static native int closePage(ObjectRef pageRef);

	public static native ObjectRef loadPage(ObjectRef document,
			ObjectRef sectionRef, int nIndex);

	public static native int getPageDisplayingMatrix(ObjectRef pageRef, Rect rt,
			int nRotation, Matrix matrix);

	public static native int getPageBBox(ObjectRef pageRef, RectF rectData);

	public static native int getCharCount(ObjectRef pageRef);

	public static native int closeFont(ObjectRef font);

	public static native int selectWord(ObjectRef selection);

}
