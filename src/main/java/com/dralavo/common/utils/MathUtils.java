/*
 * Formats progress percentages and checks for all-digit strings.
 */
package com.dralavo.common.utils;

/**
 * 数字相关
 */
public class MathUtils {

	/**
	 * 百分比文字，total未知（-1）或为0时为"0%"
	 */
	public static String percentage(int cur, int total) {
		if (total <= 0) {
			return "0%";
		}
		// Long arithmetic avoids overflow, and the result is truncated: 1 of 3 gives 33%.
		return (int) (cur * 100L / total) + "%";
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
