/*
 * Static native calls that run interactive forms. initEnvironment binds a document to a
 * PdfDocProvider, and the calls after it work on a form environment ObjectRef: listing and editing
 * fields and options, hit-testing controls, highlighting, rendering fill content into a Bitmap,
 * routing pointer and key input, importing and exporting form data, and firing document and page
 * actions.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PdfFormFillNative {
	/**
	 * The provider passed here is the object through which native code can call back into the
	 * host, for example for alert or invalidate.
	 */
	public static native int initEnvironment(ObjectRef doc, PdfDocProvider provider);
	/**
	 * Timer callbacks are identified only by two ints and a flag saying whether the timer is
	 * removed.
	 */
	public static native void callTimerFunction(int timerInfo, int timerID, boolean remove);	
	public static native int exitEnvironment(ObjectRef formEnv);
	public static native int getFormFieldType(ObjectRef field);
	public static native String getFormFieldValue(ObjectRef field);
	public static native int setFormFieldValue(ObjectRef field, String value);
	/**
	 * Setting the focused field's value also passes selEnd as an int.
	 */
	public static native int setFocusFieldValue(ObjectRef formEnv, ObjectRef field, String value, int selEnd);
	
	/**
	 * A field is looked up by both an int index and a String name; countFormFields takes a
	 * document and a name.
	 */
	public static native ObjectRef getFormField(ObjectRef formEnv, int index, String name);
	public static native int countFormFields(ObjectRef doc, String name);
	public static native int countFormFieldOptions(ObjectRef field);

	public static native String getFormFieldOptionLabel(ObjectRef field, int index);
	public static native String getFormFieldOptionValue(ObjectRef field, int index);
	
	public static native String getFormFieldFullName(ObjectRef field);
	public static native int getFormFieldFlags(ObjectRef field);
	public static native int getFormFieldJustification(ObjectRef field);
	public static native ObjectRef getFormControlAtPosition(ObjectRef formEnv, ObjectRef page, float x, float y);
	public static native ObjectRef getFormControlField(ObjectRef control);
	public static native int getFormControlRect(ObjectRef control, RectF rect);

	public static native int setFieldHighlightColor(ObjectRef formEnv, int fieldType, int color);
	public static native int showFieldHighlight(ObjectRef formEnv, boolean show);	

	/**
	 * Drawing covers a region that starts at xStart, yStart and is sized canvasWidth by
	 * canvasHeight, inside a device area of deviceWidth by deviceHeight.
	 */
	public static native int renderFormFill(Bitmap bitmap, ObjectRef page, int xStart, int yStart, int canvasWidth, int canvasHeight, int deviceWidth, int deviceHeight);

	/**
	 * Pointer events pass page coordinates as floats with an int modifier, while the key events
	 * below pass an int key code and modifier. Each call returns an int.
	 */
	public static native int onMouseDown(ObjectRef formEnv, ObjectRef page, int modifier, float pageX, float pageY);
	public static native int onMouseMove(ObjectRef formEnv, ObjectRef page, int modifier, float pageX, float pageY);
	public static native int onMouseUp(ObjectRef formEnv, ObjectRef page, int modifier, float pageX, float pageY);
	public static native int onKeyDown(ObjectRef formEnv, ObjectRef page, int keyCode, int modifier);
	public static native int onKeyUp(ObjectRef formEnv, ObjectRef page, int keyCode, int modifier);

	/**
	 * XML import takes the form environment, while FDF import and both exports take a docEnv
	 * value. FDF import also has a notify flag, and FDF export has a data flag and a flag string.
	 */
	public static native int importFormDataFromXML(ObjectRef formEnv, String path);
	public static native int importFormDataFromFDF(ObjectRef docEnv, boolean notify, String path);
	public static native int exportFormDataToXML(ObjectRef docEnv, String path);
	public static native int exportFormDataToFDF(ObjectRef docEnv, String path, boolean data, String flag);
	public static native int doDocumentAAction(ObjectRef docEnv, int level);
	public static native int doPageAAction(ObjectRef page, ObjectRef formEnv, int level);
	/**
	 * afterLoadPage and beforeClosePage take the same document and page, which pairs page load and
	 * close with the form layer.
	 */
	public static native int afterLoadPage(ObjectRef doc, ObjectRef page);
	public static native int beforeClosePage(ObjectRef doc, ObjectRef page);

	public static native int doDocumentOpenAction(ObjectRef docEnv);
	public static native int doDocumentJSAction(ObjectRef docEnv);

}
