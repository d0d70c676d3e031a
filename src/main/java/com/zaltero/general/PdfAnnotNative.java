/*
 * Declares static native methods that read and edit the annotations on a page and draw them into a
 * bitmap. Each body is supplied outside Java through JNI, and the class has no fields, so it keeps
 * no state between calls. Nearly every call takes a page handle, and most also take an annotation
 * handle, which can come from getAnnotByIndex, getAnnotAtPos, insertAnnot or the popup and parent
 * lookups. Drawing is declared as three calls: start, continue and stop. The last two take a
 * render-context handle.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Calendar;

public class PdfAnnotNative {
	
	public static native int getAnnotCount(ObjectRef PageRef);

	public static native ObjectRef getAnnotByIndex(ObjectRef PageRef, int index);
	
	public static native ObjectRef getAnnotAtPos(ObjectRef PageRef, PointF pt);
	
	/**
	 * PdfBaseDef lists annotation type codes under ANNOTTYPE_. The result here is a plain int, so
	 * nothing in Java checks it against that list.
	 */
	public static native int getAnnotType(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native int getAnnotIndex(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native boolean getPopupOpen(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setPopupOpen(ObjectRef PageRef, ObjectRef annotRef, boolean open);
	
	public static native ObjectRef getPopupParent(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native ObjectRef getAnnotPopup(ObjectRef PageRef, ObjectRef annotRef);
	
	/**
	 * The caller supplies the RectF, and the int result is returned separately from it.
	 */
	public static native int getAnnotRect(ObjectRef PageRef, ObjectRef annotRef, RectF rect);
	
	public static native void setAnnotRect(ObjectRef PageRef, ObjectRef annotRef, RectF rect);
	
	public static native int resetAnnotAppearance(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native int getAnnotOpacity(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotOpacity(ObjectRef PageRef, ObjectRef annotRef, int opacity);
	
	public static native int getAnnotBorderColor(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotBorderColor(ObjectRef PageRef, ObjectRef annotRef, int color);
	
	public static native int getAnnotFillColor(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotFillColor(ObjectRef PageRef, ObjectRef annotRef, int color);
	
	public static native String getAnnotSubject(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotSubject(ObjectRef PageRef, ObjectRef annotRef, String subject);
	
	/**
	 * With a void return, the caller's Calendar argument is the only way a date can come back, so
	 * an existing instance must be passed in.
	 */
	public static native void getAnnotModifiedDate(ObjectRef PageRef, ObjectRef annotRef, Calendar date);
	
	public static native void setAnnotModifiedDate(ObjectRef PageRef, ObjectRef annotRef, Calendar date);
	
	public static native String getAnnotAuthor(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotAuthor(ObjectRef PageRef, ObjectRef annotRef, String author);
	
	public static native String getAnnotContents(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotContents(ObjectRef PageRef, ObjectRef annotRef, String contents);
	
	/**
	 * Both index and type are plain ints. Java checks neither one against the ANNOTTYPE_ codes or
	 * against getAnnotCount.
	 */
	public static native ObjectRef insertAnnot(ObjectRef PageRef, int index, int type);
	
	public static native int deleteAnnot(ObjectRef PageRef, ObjectRef annotRef);
	
	/**
	 * The values belong to PdfBaseDef's NOTEICON_ group, which has -1 as its unknown code.
	 */
	public static native int getNoteIconType(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setNoteIconType(ObjectRef PageRef, ObjectRef annotRef, int type);

	/**
	 * The int style matches PdfBaseDef's ANNOTBORDER_ group, which runs 0 to 4.
	 */
	public static native int getAnnotBorderStyle(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotBorderStyle(ObjectRef PageRef, ObjectRef annotRef, int style);
	
	public static native int getAnnotBorderWidth(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotBorderWidth(ObjectRef PageRef, ObjectRef annotRef, int width);
	
	public static native void setLinePoints(ObjectRef PageRef, ObjectRef annotRef, PointF pt1, PointF pt2);
	
	/**
	 * The getter returns void, so both points come back only through the caller-supplied pt1 and
	 * pt2 objects.
	 */
	public static native void getLinePoints(ObjectRef PageRef, ObjectRef annotRef, PointF pt1, PointF pt2);
	
	public static native ObjectRef getAnnotAction(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotAction(ObjectRef PageRef, ObjectRef annotRef, ObjectRef actionRef);
	
	public static native void setStampImage(ObjectRef PageRef, ObjectRef annotRef, String imagePath, int alpha);
	
	/**
	 * Java places no limit on the array length. The array is passed as it is, and its getter
	 * returns a new PointF array.
	 */
	public static native void setCommentQuadPoints(ObjectRef PageRef, ObjectRef annotRef, PointF[] pts);
	
	public static native PointF[] getCommentQuadPoints(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native PointF[] getLinkArea(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setLinkArea(ObjectRef PageRef, ObjectRef annotRef, PointF[] pts);
	
	public static native ObjectRef getFileAttachmentFileSpec(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setFileAttachmentFileSpec(ObjectRef PageRef, ObjectRef annotRef, ObjectRef fileSpecRef);
	
	/**
	 * Ink paths are addressed by an int index that is shared with getInkPath. countInkPaths gives
	 * the number of paths. Each addInkPaths call passes one PointF array.
	 */
	public static native int deleteInkPaths(ObjectRef PageRef, ObjectRef annotRef, int index);
	
	public static native void addInkPaths(ObjectRef PageRef, ObjectRef annotRef, PointF[] pts);
	
	public static native PointF[] getInkPath(ObjectRef PageRef, ObjectRef annotRef, int index);
	
	public static native int countInkPaths(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native String getAnnotIntent(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setAnnotIntent(ObjectRef PageRef, ObjectRef annotRef, String intent);
	
	public static native String getFreeTextFontName(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setFreeTextFontName(ObjectRef PageRef, ObjectRef annotRef, String fontName);
	
	public static native float getFreeTextFontSize(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setFreeTextFontSize(ObjectRef PageRef, ObjectRef annotRef, float fontSize);
	
	public static native int getFreeTextColor(ObjectRef PageRef, ObjectRef annotRef);
	
	public static native void setFreeTextColor(ObjectRef PageRef, ObjectRef annotRef, int color);
	
	/**
	 * The flags int takes PdfBaseDef's RENDER_ bits, for example RENDER_ANNOT|RENDER_GRAYSCALE =
	 * 0x101. showWidget is an int rather than a boolean, and it is passed separately from those
	 * flags.
	 */
	public static native int startRenderingAnnots(
			Bitmap bitmap,
			ObjectRef PageRef,
			Matrix matrix,
			int flags,
			Rect rect,
			int showWidget,
			ObjectRef pauseRef);
	
	/**
	 * pause is a plain int, and the context is passed as an ObjectRef rather than returned.
	 */
	public static native int continueRenderingAnnots(ObjectRef renderContext, int pause);
	
	public static native int stopRenderingAnnots(ObjectRef renderContext);

}
