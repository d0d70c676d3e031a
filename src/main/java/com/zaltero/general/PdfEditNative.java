/*
 * Static native calls that create and edit page content. They cover text, image, path and form
 * objects, their stroke, fill, dash and clip settings, content marks, the list and order of
 * objects on a page, new documents and pages, and bookmarks. Objects are passed as ObjectRef
 * values. Android Matrix, RectF, PointF and Bitmap carry geometry and pixels across the JNI
 * boundary. No Java code here checks an index, an array length or a null, so those rules are
 * whatever the native side applies.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class PdfEditNative {
	/**
	 * Only the image factory takes a document. The text and path factories take no arguments, and
	 * createTextObjectEx takes a font ObjectRef, such as the one PdfFontNative.addStandardFont
	 * returns.
	 */
	public static native ObjectRef createImageObject(ObjectRef doc); 
	public static native ObjectRef createTextObject(); 
	public static native ObjectRef createTextObjectEx(String text, ObjectRef font); 
	public static native ObjectRef createPathObject(); 

	/**
	 * Three text queries on one object: compare answers with a boolean, find takes its case flag
	 * as an int rather than a boolean and returns an int, and replace swaps one string for
	 * another.
	 */
	public static native boolean compareTextObjectText(ObjectRef textObj, String text); 
	public static native int findTextObjectText(ObjectRef textObj, String text, int matchCase); 
	public static native int replaceTextObjectText(ObjectRef textObj, String oldText, String newText); 

	/**
	 * An image can be loaded from a FileRead object, the type PdfObjectNative.getStreamData
	 * returns, or from a file path string. Both return void, so no result comes back from either
	 * call.
	 */
	public static native void loadImageObjectFromFile(ObjectRef imageObj, FileRead file); 
	public static native void loadImageObjectFromPath(ObjectRef imageObj, String path); 
	public static native float getTextObjectCharSpace (ObjectRef textObj); 
	public static native ObjectRef getTextObjectFont (ObjectRef textObj); 
	public static native float getTextObjectFontSize (ObjectRef textObj); 
	public static native float getTextObjectOffset (ObjectRef textObj, int index); 
	public static native int getTextObjectTextMode (ObjectRef textObj); 
	/**
	 * Characters are read and written one at a time by int index, with the Unicode value carried
	 * as an int. countTextObjectChars, further down, reports a count as an int.
	 */
	public static native int getTextObjectUnicode (ObjectRef textObj, int chardIndex); 
	public static native float getTextObjectWordSpace (ObjectRef textObj); 
	/**
	 * Several text setters here return void, while the page-object setters from
	 * setPageObjectDashPhase onward return an int. Callers therefore get a result back from only
	 * some setters.
	 */
	public static native void setTextObjectCharSpace (ObjectRef textObj, float charSpace); 
	/**
	 * Font and size are set in one call, so changing the size alone still requires passing a font
	 * ObjectRef.
	 */
	public static native int setTextObjectFont (ObjectRef textObj, ObjectRef font, float fontSize); 
	public static native void setTextObjectTextMode (ObjectRef textObj, int mode); 
	public static native void setTextObjectUnicode (ObjectRef textObj, int index, int unicode); 
	public static native void setTextObjectWordSpace (ObjectRef textObj, float wordSpcae); 
	public static native float getPageObjectDashPhase (ObjectRef pageObject); 
	public static native float getPageObjectLineWidth (ObjectRef pageObject); 
	public static native float getPageObjectMiterLimit (ObjectRef pageObject); 
	/**
	 * Fill and stroke colours are read and written as a single packed int.
	 */
	public static native int getPageObjectFillColor (ObjectRef pageObject); 
	public static native int getPageObjectLineCapStyle (ObjectRef pageObject); 
	public static native int getPageObjectLineJoinStyle (ObjectRef pageObject); 
	public static native int getPageObjectStrokeColor (ObjectRef pageObject); 
	public static native int getPageObjectType (ObjectRef pageObject); 
	public static native float[] getPageObjectDashArray (ObjectRef pageObject); 
	/**
	 * Clips on a page object are listed by int index: a path is appended with a fill mode, and
	 * clips are counted, fetched and removed by that index.
	 */
	public static native int appendPageObjectPathToClip (ObjectRef pageObj, ObjectRef path, int fillmode);
	public static native int countPageObjectClips (ObjectRef pageObj);
	public static native ObjectRef getPageObjectClip (ObjectRef pageObj, int clipIndex);
	public static native int removePageObjectClip (ObjectRef pageObj, int clipIndex);

	public static native int setPageObjectDashPhase (ObjectRef pageObject, float phase); 
	public static native int setPageObjectLineWidth (ObjectRef pageObject, float lineWidth); 
	public static native int setPageObjectMiterLimit (ObjectRef pageObject, float miterLimit); 
	/**
	 * Content marks are tested by name with a boolean result, named by int index, counted, added
	 * and deleted by name.
	 */
	public static native boolean getPageObjectContentMark (ObjectRef pageObject, String name); 

	public static native String getPageObjectContentMarkNameByIndex(ObjectRef pageObject, int index);
	public static native int setPageObjectFillColor (ObjectRef pageObject, int color); 
	public static native int setPageObjectLineCapStyle (ObjectRef pageObject, int lineCap); 
	public static native int setPageObjectLineJoinStyle (ObjectRef pageObject, int lineJoin); 
	public static native int setPageObjectStrokeColor (ObjectRef pageObject, int color); 
	public static native int setPageObjectDashArray (ObjectRef pageObject, float dashArray[]); 
	public static native int addPageObjectAddContentMark (ObjectRef pageObject, String contentMark); 
	public static native int addPageModificationMark (ObjectRef pageModObject, ObjectRef pageObject, float x, float y, int degree, String path); 
	public static native int countPageObjectContentMarks (ObjectRef pageObject); 
	public static native int deletePageObjectDelContentMark (ObjectRef pageObject, String contentMark); 
	/**
	 * The transform is given as six separate floats rather than an android.graphics.Matrix, while
	 * the matrix getters below return Matrix objects.
	 */
	public static native int transformPageObject (ObjectRef pageObject, float a, float b, float c, float d, float e, float f); 

	/**
	 * The caller supplies a mutable RectF, so the native side can write the box into it; the int
	 * return is separate from the box.
	 */
	public static native int getPageObjectBBox(ObjectRef pageObj, RectF bbox);
	public static native int setPageRectangle(ObjectRef page, int box, RectF rect);
	public static native int deletePageObjects(ObjectRef page, int pageIndex);
	public static native int getPageObjectIndex(ObjectRef page, ObjectRef pageObj);
	/**
	 * Walking a page's objects goes through a position value: the first and last calls take one,
	 * and the next, prev and at calls take both a position and an object, all as caller-supplied
	 * ObjectRef values.
	 */
	public static native int getPageObject(ObjectRef page, int index, ObjectRef object);
	public static native int getNextPageObject(ObjectRef page, ObjectRef pos, ObjectRef object);
	public static native int getFirstPageObjectPos(ObjectRef page, ObjectRef pos);
	public static native int getLastPageObjectPos(ObjectRef page, ObjectRef pos);
	/**
	 * Reordering and insertion take a page plus the object, with either an int index or position
	 * and target values.
	 */
	public static native int movePageObjectsObj(ObjectRef page, ObjectRef object, int index);
	public static native int deletePageObject(ObjectRef page, ObjectRef object);
	public static native int getPrevPageObject(ObjectRef page, ObjectRef pos, ObjectRef object);
	public static native int getPageObjectPos(ObjectRef page, ObjectRef object, ObjectRef pos);
	public static native int getPageObjectAt(ObjectRef page, ObjectRef pos, ObjectRef object);
	public static native int insertPageObject(ObjectRef page, ObjectRef object, ObjectRef pos, ObjectRef target);
	public static native int getPageObjectsFromFormObject(ObjectRef formObj, ObjectRef objList);
	public static native int getPageObjectsFromPage(ObjectRef page, ObjectRef objList);
	public static native int generatePageContent(ObjectRef page);
	public static native int countPageObjects(ObjectRef page);

	/**
	 * Hit testing takes a point and a float tolerance. Images can also be reached by index, up to
	 * the count that countImageObjects returns.
	 */
	public static native ObjectRef getImageObjectAtPos(ObjectRef page, float x, float y, float tolerance);
	public static native Bitmap getImageObjectBitmap(ObjectRef imageObj);
	public static native ObjectRef getImageObjectByIndex(ObjectRef page, int index);
	public static native Matrix getImageObjectGetMatrix(ObjectRef imageObj);
	public static native int countImageObjects(ObjectRef page);

	public static native int insertTextObjectText(ObjectRef textObj, String text, int index);
	public static native int deleteTextObjectText(ObjectRef textObj, int start, int count);

	public static native int countTextObjectChars(ObjectRef textObj);
	public static native Matrix getTextObjectMatrix(ObjectRef textObj);

	public static native int getPathObjectFillMode(ObjectRef pathObj);
	public static native int getPathObjectPointType(ObjectRef pathObj, int index);
	public static native float getPathObjectPointX(ObjectRef pathObj, int index);
	public static native float getPathObjectPointY(ObjectRef pathObj, int index);
	public static native boolean getPathObjectStroke(ObjectRef pathObj);
	public static native int clearPathObjectPoints(ObjectRef pathObj);
	public static native int setPathObjectFillStroke(ObjectRef pathObj, int filMode, int stroke);
	/**
	 * The points and their types arrive as two parallel arrays, and nothing in Java checks that
	 * their lengths match.
	 */
	public static native int setPathObjectPoints(ObjectRef pathObj, PointF points[], int pointType[]);
	public static native ObjectRef getPathObjectPath(ObjectRef pathObj);                           
	public static native Matrix getPathObjectMatrix(ObjectRef pathObj);
	public static native int deletePathObjectPoint(ObjectRef pathObj, int index);
	/**
	 * A single point is inserted by x, y, type and int index, and deletePathObjectPoint removes
	 * one by index.
	 */
	public static native int insertPathObjectPoint(ObjectRef pathObj, float x, float y, int pointType, int index);
	public static native int countPathObjectPoints(ObjectRef pathObj);

	public static native ObjectRef createNewDoc();	
	public static native int setDocMetaText(ObjectRef doc, String tag, String content);
	/**
	 * A new page takes the document and a single int width; no height parameter is passed.
	 */
	public static native ObjectRef createNewPage(ObjectRef doc, int width);

	/**
	 * Form objects get their own content generation call, parallel to generatePageContent for
	 * pages.
	 */
	public static native int generateFormObjectContent(ObjectRef formObj);
	public static native ObjectRef createFormObj(ObjectRef doc);
	public static native Matrix getFormObjectMatrix(ObjectRef formObj);

	/**
	 * A bookmark is placed by giving a parent and an after sibling, and the new bookmark comes
	 * back as the return value.
	 */
	public static native ObjectRef insertBookmark(ObjectRef doc, ObjectRef parent, ObjectRef after, String title);
	public static native int deleteBookmark(ObjectRef doc, ObjectRef bookmark);
	/**
	 * Release and clone both work on a single page object; clone returns a new ObjectRef.
	 */
	public static native int releasePageObject(ObjectRef pageObj);
	public static native ObjectRef clonePageObject(ObjectRef pageObj);

	public static native int setBookmarkTitle(ObjectRef bookmark, String title);

	public static native int setBookmarkFontStyle(ObjectRef bookmark, int fontStyle);
	public static native int setBookmarkColorRef(ObjectRef bookmark, int colorRef);
	public static native int setBookmarkAction(ObjectRef bookmark, ObjectRef action, ObjectRef doc);
	/**
	 * Page-level edits: deletion, rotation as an int, and setting the index of a page.
	 */
	public static native int deletePage(ObjectRef page);
	public static native int setPageRotation(ObjectRef page, int rotate);
	public static native int setPageIndex(ObjectRef docNewPage, int i);

}
