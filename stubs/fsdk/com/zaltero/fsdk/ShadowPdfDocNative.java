package com.zaltero.fsdk;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.PdfDocNative;
import com.zaltero.general.RtBaseDef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static com.zaltero.fsdk.FsdkEngine.*;

/** Engine stand-in (see FsdkEngine, PdfFile): the PdfDocNative calls. */
@Implements(value = PdfDocNative.class, isInAndroidSdk = false)
public class ShadowPdfDocNative {
	@Implementation
	public static int loadDoc(String filePath, byte[] password, ObjectRef docRef) {
		return loadDoc(filePath, 0L, 0L, docRef);
	}

	/** Caller's meaning (Pdf.open): (path, 0, offset of the wrapped document, document out). */
	@Implementation
	public static int loadDoc(String filePath, long unused, long offset, ObjectRef docRef) {
		if (locked())
			return LICENSE;
		if (filePath == null || docRef == null)
			return PARAM;
		try {
			byte[] b = Files.readAllBytes(Paths.get(filePath));
			PdfFile f = new PdfFile(Arrays.copyOfRange(b, (int) offset, b.length));
			// an encrypted document needs its key, which only the licence server gives: none opens
			return f.encrypt != null && f.wrapperOffset <= 0 ? RtBaseDef.ERR_PASSWORD : fill(docRef, f);
		} catch (Exception e) {
			return FORMAT;
		}
	}

	@Implementation
	public static int closeDoc(ObjectRef docRef) {
		return free(docRef);
	}

	private static ObjectRef mark(List<PdfFile.Mark> marks) {
		return marks == null || marks.isEmpty() ? null : ref(marks.get(0));
	}

	@Implementation
	public static ObjectRef getBookmarkFirstChild(ObjectRef docRef, ObjectRef bookmarkRef) {
		PdfFile f = get(docRef, PdfFile.class);
		PdfFile.Mark m = get(bookmarkRef, PdfFile.Mark.class);
		return mark(bookmarkRef == null ? (f == null ? null : f.outline) : m == null ? null : m.kids);
	}

	@Implementation
	public static ObjectRef getBookmarkNextSibling(ObjectRef docRef, ObjectRef bookmarkRef) {
		PdfFile.Mark m = get(bookmarkRef, PdfFile.Mark.class);
		return m == null ? null : ref(m.next);
	}

	@Implementation
	public static String getBookmarkGetTitle(ObjectRef bookmarkRef) {
		PdfFile.Mark m = get(bookmarkRef, PdfFile.Mark.class);
		return m == null ? null : m.title;
	}

	/** The action of an outline item is the index of its target page (none: null). */
	@Implementation
	public static ObjectRef getBookmarkAction(ObjectRef docRef, ObjectRef bookmarkRef) {
		PdfFile.Mark m = get(bookmarkRef, PdfFile.Mark.class);
		return m == null || m.page < 0 ? null : ref(Integer.valueOf(m.page));
	}
}
