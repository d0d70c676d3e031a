package com.zaltero.fsdk;

import com.zaltero.general.RtNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Base64;

import static com.zaltero.fsdk.FsdkEngine.*;

/**
 * Engine stand-in (see FsdkEngine): the RtNative calls, and the test's unlock. unlockLibrary keeps
 * Robolectric's no-op: the placeholder keys unlock nothing.
 */
@Implements(value = RtNative.class, isInAndroidSdk = false)
public class ShadowRtNative {
	/** A test's own call: unlocks the engine for the running test (its application) only. */
	public static void unlockForTest() {
		unlock();
	}

	@Implementation
	public static byte[] base64Decode(byte[] data, int start, int length) {
		try {
			return Base64.getMimeDecoder().decode(Arrays.copyOfRange(data, start, start + length));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Implementation
	public static String base64EncodeToString(byte[] data, int start, int length) {
		return Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, start, start + length));
	}
}
