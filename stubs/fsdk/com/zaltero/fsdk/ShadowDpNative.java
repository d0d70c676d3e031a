package com.zaltero.fsdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zaltero.general.DpBaseDef;
import com.zaltero.general.DpCharInfo;
import com.zaltero.general.DpNative;
import com.zaltero.general.ObjectRef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import static com.zaltero.fsdk.FsdkEngine.*;

/**
 * Engine stand-in (see FsdkEngine): the DpNative calls on EPUB and TXT documents. Page space is the
 * page size given to setDocLayoutParams; a position (focus data) is the section and the character
 * offset of the page's first character, so it survives a re-layout; a page handle holds its own
 * layout and outlives its section and any re-layout; the page is its own selection and search.
 */
@Implements(value = DpNative.class, isInAndroidSdk = false)
public class ShadowDpNative {
	private static Doc doc(ObjectRef r) {
		return get(r, Doc.class);
	}

	private static Page page(ObjectRef r) {
		return get(r, Page.class);
	}

	private static Pos pos(ObjectRef r) {
		return get(r, Pos.class);
	}

	@Implementation
	public static ObjectRef openFontFromPath(String path) {
		if (locked() || path == null || !new File(path).isFile())
			return null;
		Typeface face;
		try {
			face = Typeface.createFromFile(path);
		} catch (RuntimeException e) {
			face = Typeface.DEFAULT;
		}
		return ref(face);
	}

	@Implementation
	public static int closeFont(ObjectRef font) {
		return free(font);
	}

	@Implementation
	public static int getSectionCount(ObjectRef document) {
		Doc d = doc(document);
		return d == null ? 0 : d.texts.size();
	}

	@Implementation
	public static ObjectRef getSection(ObjectRef document, int nIndex) {
		Doc d = doc(document);
		return d == null || nIndex < 0 || nIndex >= d.texts.size() ? null : ref(new Pos(d, nIndex, 0));
	}

	@Implementation
	public static int startLoadingSection(ObjectRef document, ObjectRef section, int pauseTime) {
		Pos s = pos(section);
		if (s == null)
			return PARAM;
		s.doc.layout(s.section);
		return OK;
	}

	@Implementation
	public static int getSectionPageCount(ObjectRef document, ObjectRef section) {
		Pos s = pos(section);
		return s == null ? 0 : s.doc.layout(s.section).pageCount();
	}

	@Implementation
	public static int closeSection(ObjectRef document, ObjectRef sectionref) {
		return free(sectionref);
	}

	@Implementation
	public static int getSectionIndex(ObjectRef document, ObjectRef section) {
		Pos s = pos(section);
		return s == null ? -1 : s.section;
	}

	@Implementation
	public static ObjectRef loadPage(ObjectRef document, ObjectRef sectionRef, int nIndex) {
		Pos s = pos(sectionRef);
		if (s == null)
			return null;
		Layout l = s.doc.layout(s.section);
		return nIndex < 0 || nIndex >= l.pageCount() ? null : ref(new Page(l, nIndex));
	}

	@Implementation
	public static int closePage(ObjectRef pageRef) {
		return free(pageRef);
	}

	@Implementation
	public static int getPageDisplayingMatrix(ObjectRef pageRef, Rect rt, int nRotation, Matrix matrix) {
		Page p = page(pageRef);
		if (p == null || rt == null || matrix == null)
			return PARAM;
		matrix.setScale(rt.width() / p.l.width, rt.height() / p.l.height);
		matrix.postTranslate(rt.left, rt.top);
		return OK;
	}

	@Implementation
	public static int startRenderingPage(Bitmap targetBitmap, ObjectRef page, Matrix matrix, int pauseTime,
			Rect clipRect, int flags, ObjectRef renderer) {
		Page p = page(page);
		if (p == null || targetBitmap == null || matrix == null)
			return PARAM;
		p.render(targetBitmap, matrix);
		return fill(renderer, p);
	}

	@Implementation
	public static int stopRenderingPage(ObjectRef renderContext) {
		return free(renderContext);
	}

	@Implementation
	public static int getCharCount(ObjectRef pageRef) {
		Page p = page(pageRef);
		return p == null ? 0 : p.end - p.start;
	}

	@Implementation
	public static int getCharInfo(ObjectRef pageRef, int nIndex, DpCharInfo charInfo) {
		Page p = page(pageRef);
		if (p == null || charInfo == null || nIndex < 0 || p.start + nIndex >= p.end)
			return PARAM;
		charInfo.unicode = p.l.text.charAt(p.start + nIndex);
		return OK;
	}

	@Implementation
	public static int getCharIndexAtPos(ObjectRef pageRef, PointF pt, float fTolerance) {
		Page p = page(pageRef);
		return p == null || pt == null ? -1 : p.charAt(pt.x, pt.y);
	}

	// ---- positions

	/** Caller's meaning (Epub.getPagePos): (document, page, point, tolerance). */
	@Implementation
	public static byte[] getFocusData(ObjectRef document, ObjectRef page, PointF pt, float multiplier) {
		Page p = page(page);
		return p == null ? null : ByteBuffer.allocate(8).putInt(p.l.section).putInt(p.start).array();
	}

	@Implementation
	public static ObjectRef getActionFromFocus(ObjectRef document, byte[] focus) {
		Doc d = doc(document);
		if (d == null || focus == null || focus.length != 8)
			return null;
		ByteBuffer b = ByteBuffer.wrap(focus);
		int section = b.getInt();
		return section < 0 || section >= d.texts.size() ? null : ref(new Pos(d, section, b.getInt()));
	}

	@Implementation
	public static ObjectRef getSectionFromAction(ObjectRef document, ObjectRef action) {
		Doc d = doc(document);
		Pos a = pos(action);
		return d == null || a == null || a.section < 0 ? null : ref(new Pos(d, a.section, 0));
	}

	@Implementation
	public static int getPageIndexFromAction(ObjectRef document, ObjectRef action, ObjectRef section) {
		Doc d = doc(document);
		Pos a = pos(action);
		return d == null || a == null || a.section < 0 ? -1 : d.layout(a.section).pageOf(a.offset);
	}

	@Implementation
	public static int releaseAction(ObjectRef action) {
		return free(action);
	}

	@Implementation
	public static int getActionType(ObjectRef document, ObjectRef action) {
		Pos a = pos(action);
		return a != null && a.section >= 0 ? DpBaseDef.DEST_PAGE : DpBaseDef.DEST_NONE;
	}

	// ---- table of contents

	private static List<Toc> children(ObjectRef document, ObjectRef parent) {
		Toc t = get(parent, Toc.class);
		Doc d = doc(document);
		return parent != null ? (t == null ? null : t.children) : d == null ? null : d.toc;
	}

	@Implementation
	public static int countBookmarkChildren(ObjectRef document, ObjectRef bookmark) {
		List<Toc> list = children(document, bookmark);
		return list == null ? 0 : list.size();
	}

	@Implementation
	public static ObjectRef getBookmarkChild(ObjectRef document, ObjectRef bookmark, int nIndex) {
		List<Toc> list = children(document, bookmark);
		if (list == null || nIndex < 0 || nIndex >= list.size())
			return null;
		return list.get(nIndex).handle;
	}

	@Implementation
	public static String getBookmarkTitle(ObjectRef document, ObjectRef bookmark) {
		Toc t = get(bookmark, Toc.class);
		return t == null ? null : t.title;
	}

	@Implementation
	public static ObjectRef getBookmarkAction(ObjectRef document, ObjectRef bookmark) {
		Toc t = get(bookmark, Toc.class);
		return t == null ? null : ref(new Pos(doc(document), t.section, t.offset));
	}

	// ---- selection (the page is the selection)

	@Implementation
	public static int resetSelection(ObjectRef selection) {
		Page p = page(selection);
		if (p == null)
			return PARAM;
		p.selStart = p.selEnd = -1;
		return OK;
	}

	@Implementation
	public static int setSelectionStartPos(ObjectRef selection, PointF ptStart) {
		Page p = page(selection);
		if (p == null || ptStart == null)
			return PARAM;
		p.selStart = p.selEnd = p.charAt(ptStart.x, ptStart.y);
		return OK;
	}

	@Implementation
	public static int selectParagraphText(ObjectRef selection, PointF ptEnd) {
		Page p = page(selection);
		if (p == null || ptEnd == null || p.selStart < 0)
			return PARAM;
		p.selEnd = p.charAt(ptEnd.x, ptEnd.y);
		return OK;
	}

	private static List<RectF> selected(Page p) {
		return p.rects(Math.min(p.selStart, p.selEnd), Math.max(p.selStart, p.selEnd));
	}

	@Implementation
	public static int countSelectedRects(ObjectRef selection) {
		Page p = page(selection);
		return p == null || p.selStart < 0 ? 0 : selected(p).size();
	}

	@Implementation
	public static int getSelectedRect(ObjectRef selection, int index, RectF rectRef) {
		Page p = page(selection);
		List<RectF> rects = p == null || p.selStart < 0 ? null : selected(p);
		if (rects == null || rectRef == null || index < 0 || index >= rects.size())
			return PARAM;
		rectRef.set(rects.get(index));
		return OK;
	}

	// ---- search (the page is the search)

	@Implementation
	public static int startSearch(ObjectRef section, String keyWords, int nFlags, int nStartPos) {
		Page p = page(section);
		if (p == null || keyWords == null || keyWords.isEmpty())
			return PARAM;
		p.found = p.l.text.substring(p.start, p.end).indexOf(keyWords, Math.max(0, nStartPos));
		p.foundLength = keyWords.length();
		return p.found < 0 ? com.zaltero.general.RtBaseDef.ERR_NOTFOUND : OK;
	}

	@Implementation
	public static int countSearchedRects(ObjectRef search) {
		Page p = page(search);
		return p == null || p.found < 0 ? 0 : p.rects(p.found, p.found + p.foundLength - 1).size();
	}

	@Implementation
	public static int getCurrentSearchedPos(ObjectRef search) {
		Page p = page(search);
		return p == null ? -1 : p.found;
	}
}
