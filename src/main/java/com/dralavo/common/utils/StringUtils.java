/*
 * String helpers for literal regex replacement and display width.
 */
package com.dralavo.common.utils;

import java.util.regex.Matcher;

/**
 * 字符串相关
 */
public class StringUtils {

	/**
	 * 把input中匹配regex的部分替换为repl（repl按字面使用）
	 */
	public static String toRegex(String regex, String input, String repl) {
		return input.replaceAll(regex, Matcher.quoteReplacement(repl == null ? "" : repl));
	}

	/**
	 * 显示长度：ASCII字符算0.5，其他字符算1
	 */
	public static double getLength(String s) {
		double len = 0;
		for (int i = 0; i < s.length(); i++) {
			// Each char is weighed separately; for example, "ab中" gives 0.5 + 0.5 + 1 = 2.0.
			len += s.charAt(i) < 128 ? 0.5 : 1;
		}
		return len;
	}
}
