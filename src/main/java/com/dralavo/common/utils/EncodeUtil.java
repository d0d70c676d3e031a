/*
 * Encodes strings as Base64 and as MD5 hex, appends a shared key before hashing to make
 * signatures, and supplies an input filter that strips surrogates and symbol characters.
 */
package com.dralavo.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Base64与MD5编码
 */
public class EncodeUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 签名用的共享密钥：与SendActionHelper.submitOrder4Android中的占位相同
	 */
	private static final String KEY = "SIGN_KEY_PLACEHOLDER";

	public static String passBase64(String s) {
		// Takes the UTF-8 bytes and encodes with NO_WRAP, so the output is one line with no line
		// breaks.
		return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static byte[] decBase64(String s) {
		// DEFAULT decoding accepts input with or without line breaks.
		return Base64.decode(s, Base64.DEFAULT);
	}

	public static String getKey() {
		return KEY;
	}

	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each digest byte becomes two lowercase hex digits, so the result has 32
				// characters. The 0xff mask keeps a negative byte from widening to more digits. On
				// failure the result is "".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			return "";
		}
	}

	public static String getMD5WithKey(String s) {
		// The key goes after the text, so getMD5WithKey("a") hashes "a" followed by the key.
		return getMD5(s + getKey());
	}

	/**
	 * 评论输入过滤：去掉表情等辅助平面字符
	 */
	public static InputFilter getInputFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean changed = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					// Every surrogate half and every OTHER_SYMBOL character is dropped; typing
					// "hi" plus an emoji keeps only "hi". Returning null when nothing was removed
					// accepts the input unchanged.
					if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
						changed = true;
					} else {
						sb.append(c);
					}
				}
				return changed ? sb : null;
			}
		};
	}
}
