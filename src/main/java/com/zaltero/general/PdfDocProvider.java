/*
 * Callback contract that the host implements so native form code can reach the user interface:
 * dialogs and prompts, beeps, cursor and repaint requests, file browsing, printing, mail and form
 * submission. An implementation is passed, together with a document, to
 * PdfFormFillNative.initEnvironment. Most of its methods receive ObjectRef values for the
 * document, page, field or annotation they concern.
 */
package com.zaltero.general;

public interface PdfDocProvider {
	int alert(String msg, String title, int type, int icon);
	
	ObjectRef GetPage(ObjectRef doc, int pageIndex);	
	
	void beep(int type);
	
	ObjectRef getCurrentPage(ObjectRef doc);
	
	String getFilePath(ObjectRef doc);
	
	int getRotation(ObjectRef page);
	
	void executeNamedAction(ObjectRef doc, String name);
	
	void setCursor(ObjectRef page, int cursorType);
	
	/**
	 * The rectangle arrives as four floats, while PdfPsiProvider.invalidate takes four ints.
	 */
	void invalidate(ObjectRef page, ObjectRef annot, float left, float top, float right, float bottom); 
	
	String response(String question, String title, String defaultAnswer, String label, boolean isPassword);
	
	String browse(int requiredFileNum);
	
	void submitForm(ObjectRef doc, byte[] submitData, int method, String url);
	
	void print(ObjectRef doc, boolean printReady, int startPage, int endPage, int isView);
	
	void mail(ObjectRef doc, int isView, boolean isEditor, String addresse, String cc, String attachments, String subject, String content);
	
	void onSetFieldInputFocus(ObjectRef page, ObjectRef field, String value);
	
	void onContentChanged(ObjectRef page); 
}
