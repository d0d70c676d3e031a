package com.zaltero.fsdk;

import android.graphics.Typeface;

import com.zaltero.general.EpubNative;
import com.zaltero.general.ObjectRef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import nl.siegmann.epublib.domain.Book;

import static com.zaltero.fsdk.FsdkEngine.*;

/**
 * Engine stand-in (see FsdkEngine): the EpubNative calls. A package is encrypted when its zip holds
 * META-INF/encryption.xml; its encryption strings are that file's elements named after the
 * EpubBaseDef.ENCRYPTINFO_* items. No password opens an encrypted package: its key would come from
 * the licence server.
 */
@Implements(value = EpubNative.class, isInAndroidSdk = false)
public class ShadowEpubNative {
	private static final String[] ENCRYPT_ITEMS = { "", "Filter", "SubFilter", "Issuer", "Creator", "FlowCode",
			"Order", "User", "ServiceURL", "Version", "Algorithm", "FileID" };

	static final class Pkg {
		Book book;
		String encryption;
	}

	@Implementation
	public static ObjectRef createStdPackage() {
		return locked() ? null : ref(new Pkg());
	}

	@Implementation
	public static int loadEpubPackage(ObjectRef doc, String path) {
		Pkg p = get(doc, Pkg.class);
		if (p == null)
			return locked() ? LICENSE : PARAM;
		try {
			ZipFile zip = new ZipFile(path);
			try {
				ZipEntry e = zip.getEntry("META-INF/encryption.xml");
				if (e != null) {
					InputStream in = zip.getInputStream(e);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					p.encryption = out.toString("UTF-8");
				}
			} finally {
				zip.close();
			}
			p.book = readEpub(path);
			return p.book.getSpine().isEmpty() ? FORMAT : OK;
		} catch (IOException | RuntimeException e) {
			return FORMAT;
		}
	}

	@Implementation
	public static int getEncryptionStatus(ObjectRef document) {
		Pkg p = get(document, Pkg.class);
		return p == null || p.book == null ? -1 : p.encryption != null ? 1 : 0;
	}

	@Implementation
	public static String getEncryptionString(ObjectRef document, int item) {
		Pkg p = get(document, Pkg.class);
		if (p == null || p.encryption == null || item <= 0 || item >= ENCRYPT_ITEMS.length)
			return null;
		Matcher m = Pattern.compile("<(?:\\w+:)?" + ENCRYPT_ITEMS[item] + "\\b[^>]*>([^<]*)<", Pattern.CASE_INSENSITIVE)
				.matcher(p.encryption);
		return m.find() ? m.group(1).trim() : null;
	}

	@Implementation
	public static int startLoadingDoc(ObjectRef doc, ObjectRef docSource) {
		Pkg p = get(doc, Pkg.class);
		if (p == null || p.book == null || p.encryption != null)
			return PARAM;
		try {
			return fill(docSource, epubDoc(p.book));
		} catch (IOException | RuntimeException e) {
			return FORMAT;
		}
	}

	@Implementation
	public static int unloadEpubPackage(ObjectRef doc) {
		Pkg p = get(doc, Pkg.class);
		if (p != null)
			p.book = null;
		return p == null ? PARAM : OK;
	}

	@Implementation
	public static int releasePackage(ObjectRef epubPackage) {
		return free(epubPackage);
	}

	@Implementation
	public static int closeDoc(ObjectRef doc) {
		return free(doc);
	}

	/** Caller's meaning (Epub.setDocParams): (document, font, font size, page width, page height, 16, 1). */
	@Implementation
	public static int setDocLayoutParams(ObjectRef document, ObjectRef font, float fontSize, float width,
			float height, int parseMode, int writingMode) {
		Doc d = get(document, Doc.class);
		if (d == null || width <= 0 || height <= 0 || fontSize <= 0)
			return PARAM;
		d.setLayout(get(font, Typeface.class), fontSize, width, height);
		return OK;
	}

	@Implementation
	public static int setUserCSSStyles(ObjectRef document, String cssData) {
		Doc d = get(document, Doc.class);
		if (d == null)
			return PARAM;
		d.setCss(cssData);
		return OK;
	}

	@Implementation
	public static int applyCSSStyles(ObjectRef document) {
		Doc d = get(document, Doc.class);
		if (d == null)
			return PARAM;
		d.applyCss();
		return OK;
	}

	/** Images on a page (the caller passes a page). */
	@Implementation
	public static int getImageCount(ObjectRef page) {
		Page p = get(page, Page.class);
		return p == null ? 0 : p.imageCount();
	}
}
