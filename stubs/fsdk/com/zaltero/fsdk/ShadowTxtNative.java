package com.zaltero.fsdk;

import android.graphics.Typeface;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.TxtNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

import static com.zaltero.fsdk.FsdkEngine.*;

/** Engine stand-in (see FsdkEngine): the TxtNative calls; a TXT document then answers the DpNative calls. */
@Implements(value = TxtNative.class, isInAndroidSdk = false)
public class ShadowTxtNative {
	/** Caller's meaning (Txt.open): (path, section size in characters, code page). */
	@Implementation
	public static ObjectRef loadFileDoc(String filePath, int type, int encoding) {
		if (locked())
			return null;
		try {
			return ref(txtDoc(filePath, type, encoding));
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** Caller's meaning (Txt.setDocParams): (document, font, font size, width, height, line gap, 1, text colour, bold). */
	@Implementation
	public static int setDocLayoutParams(ObjectRef document, ObjectRef font, float fontSize, int width, int height,
			int lineGap, int lineHint, int textColor, boolean bold) {
		Doc d = get(document, Doc.class);
		if (d == null || width <= 0 || height <= 0 || fontSize <= 0)
			return PARAM;
		d.setTxtStyle(lineGap, textColor, bold);
		d.setLayout(get(font, Typeface.class), fontSize, width, height);
		return OK;
	}

	@Implementation
	public static int closeDoc(ObjectRef document) {
		return free(document);
	}
}
