/*
 * Static helpers around the system InputMethodManager that show, hide, toggle or query the soft
 * keyboard. The Activity overloads act on the currently focused view and return false without
 * calling the manager when nothing has focus. The View overloads use the given view directly.
 */
package com.dralavo.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@TargetApi(3)
public class InputMethodUtils {


	/**
	 * Shows the keyboard if it is hidden and hides it if it is shown. HIDE_NOT_ALWAYS keeps it up
	 * when it was shown with SHOW_FORCED.
	 */
	public static void toggleSoftInput(Context context){
		@SuppressWarnings("static-access")
		InputMethodManager inputMethodManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Returns the manager's answer to the request. SHOW_FORCED keeps the keyboard up until it is
	 * hidden explicitly.
	 */
	public static boolean showSoftInput(View view) {
		
		@SuppressWarnings("static-access")
		InputMethodManager inputMethodManager =(InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	public static boolean showSoftInput(Activity activity){
		
		boolean bool = false;
		View view    = activity.getCurrentFocus();
		
		if (view != null) {
			@SuppressWarnings("static-access")
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			bool = imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
		return bool;
	}
	
	/**
	 * Hides the keyboard through the view's window token, so the view has to be attached to a
	 * window.
	 */
	public static boolean hideSoftInput(View view){
		
		InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static boolean hideSoftInput(Activity activity){
		
		boolean bool = false;
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is read again here, after the null check above.
			bool = imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		
		return bool;
	}
	
	/**
	 * isActive() with no argument reports whether any view is currently active in the input
	 * method.
	 */
	public static boolean isActive(Context context){
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}
}
