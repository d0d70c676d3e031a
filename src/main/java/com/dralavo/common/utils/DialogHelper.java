/*
 * Builds a progress dialog that cannot be cancelled, and flips a dialog's private mShowing field
 * by reflection so that button clicks keep the dialog open until it is released.
 */
package com.dralavo.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 对话框工具
 */
public class DialogHelper {

	/**
	 * 创建（不显示）等待对话框
	 */
	public static Dialog getWaitDialog(Activity activity, String msg) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// The back key cannot cancel it, so the caller must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 点击按钮后对话框不关闭
	 */
	public static void keepDialog(DialogInterface dialog) {
		setShowing(dialog, false);
	}

	/**
	 * 取消keepDialog，使dismiss可以关闭对话框
	 */
	public static void distoryDialog(DialogInterface dialog) {
		setShowing(dialog, true);
	}

	/**
	 * keepDialog writes false and distoryDialog writes true, so the two calls go in pairs. Any
	 * reflection failure, such as a DialogInterface that is not a Dialog, is only logged and the
	 * call does nothing.
	 */
	private static void setShowing(DialogInterface dialog, boolean showing) {
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, showing);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}
}
