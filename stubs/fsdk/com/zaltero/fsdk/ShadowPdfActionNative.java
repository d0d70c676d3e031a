package com.zaltero.fsdk;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.PdfActionNative;
import com.zaltero.general.PdfBaseDef;
import com.zaltero.general.PdfPageDest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.zaltero.fsdk.FsdkEngine.*;

/** Engine stand-in (see FsdkEngine, PdfFile): the PdfActionNative calls; an action is a target page index. */
@Implements(value = PdfActionNative.class, isInAndroidSdk = false)
public class ShadowPdfActionNative {
	/** ACTION_GOTO for an action to a page of the document. */
	@Implementation
	public static int getActionType(ObjectRef document, ObjectRef action) {
		return get(action, Integer.class) == null ? PdfBaseDef.ACTION_UNSUPPORTED : PdfBaseDef.ACTION_GOTO;
	}

	@Implementation
	public static int getPageDest(ObjectRef document, ObjectRef action, PdfPageDest pageDest) {
		Integer page = get(action, Integer.class);
		if (page == null || pageDest == null)
			return PARAM;
		pageDest.setZoom(page, PdfPageDest.ZOOM_XYZ, 1f);
		return OK;
	}
}
