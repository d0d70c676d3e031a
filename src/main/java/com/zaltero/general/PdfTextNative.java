/*
 * Declares native calls for text on a page. They load a text page from a document handle, read
 * characters and their rectangles, search with a start/next/previous cursor, select text around a
 * point and extract web links. Each search, selection or link set is its own handle with count and
 * indexed get calls. The close calls release the page, search and link handles.
 */
package com.zaltero.general;

import android.graphics.PointF;
import android.graphics.RectF;

public class PdfTextNative {
	public native static int closePage(ObjectRef page);
	
	public native static int countChars(ObjectRef page);
	public native static int countLinkRects(ObjectRef links, int linkIndex);
	public native static int countSearchedRects(ObjectRef search);
	public native static int countSelectedSegments(ObjectRef select);
	public native static int countSelectedRects(ObjectRef select);
	public native static int countTextRects(ObjectRef page, int pageIndex, int startCharIndex);
	public native static int countWebLinks(ObjectRef links);
	public native static int closeWebLinks(ObjectRef links);
	
	public native static int closeSearch(ObjectRef search);
	/**
	 * Unlike the other rectangle getters, this one fills a caller-supplied PointF array rather
	 * than a RectF.
	 */
	public native static int getLinkRect(ObjectRef links, int linkIndex, int rectIndex, PointF[] outPoints);
	public native static String getLinkURI(ObjectRef links, int linkIndex);
	public native static void getSearchedRect(ObjectRef search, int rectIndex, RectF outRect);
	public native static int getSearchedResult(ObjectRef search, Integer startIndex, Integer endIndex);
	public native static void getSelectedRect(ObjectRef selet, int rectIndex, RectF outRect);
	public native static int getSelectedSegment(ObjectRef selet, int segmentIndex, Integer startIndex, Integer endIndex);
	public native static String getSelectedText(ObjectRef select);
	public native static String getText(ObjectRef page, int start, int end);
	public native static int getTextRect(ObjectRef page, int charIndex, RectF rect);
	
	public native static ObjectRef loadPage(ObjectRef document);
 	public native static ObjectRef loadWebLinks(ObjectRef page);
	
	/**
	 * Works from the document handle and a page index, without needing a text-page handle from
	 * loadPage.
	 */
	public native static boolean quickSearch(ObjectRef document, int pageIndex, String searchPattern, int flags);
	
	public native static int selectParagraphText(ObjectRef selet, PointF point);
	public native static int selectRectText(ObjectRef slect, PointF point);
	public native static int setSelectionStartPos(ObjectRef select, PointF displayPoint, double displayX);
	/**
	 * Returns a search handle that searchNext and searchPrev move through and closeSearch
	 * releases.
	 */
	public native static ObjectRef startSearch(ObjectRef page, String searchPattern, int flags, int startIndex);
	public native static boolean searchNext(ObjectRef search);
	public native static boolean searchPrev(ObjectRef search);
 }
