package com.zaltero.fsdk;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.PdfDrmNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

import static com.zaltero.fsdk.FsdkEngine.*;

/**
 * Engine stand-in (see FsdkEngine, PdfFile): the PdfDrmNative calls. Encryption parameter items are
 * the /Encrypt entries named after PdfBaseDef.ENCRYPTPARAMS_* (1 Filter ... 9 ServiceURL).
 */
@Implements(value = PdfDrmNative.class, isInAndroidSdk = false)
public class ShadowPdfDrmNative {
	private static final String[] ITEMS = { "", "Filter", "SubFilter", "Issuer", "Creator", "FileId", "FlowCode",
			"Order", "User", "ServiceURL" };

	@Implementation
	public static boolean isDocWrapper(ObjectRef doc) {
		return getDocWrapperOffset(doc) > 0;
	}

	@Implementation
	public static int getDocWrapperOffset(ObjectRef doc) {
		PdfFile f = get(doc, PdfFile.class);
		return f == null ? 0 : f.wrapperOffset;
	}

	@Implementation
	public static ObjectRef getEncryptParams(ObjectRef doc) {
		PdfFile f = get(doc, PdfFile.class);
		return f == null ? null : ref(f.encrypt);
	}

	@Implementation
	public static String getEncryptParamsItemString(ObjectRef params, int encryptNum) {
		Map<?, ?> m = get(params, Map.class);
		return m == null || encryptNum <= 0 || encryptNum >= ITEMS.length ? null : PdfFile.text(m.get(ITEMS[encryptNum]));
	}
}
