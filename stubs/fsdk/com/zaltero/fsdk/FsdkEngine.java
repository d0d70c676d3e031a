/*
 * Stand-in for the native engine "fsdk" (libfsdk.so, the natives of com.zaltero.general: EPUB/TXT
 * layout and rendering, PDF, DRM), which can't be had. The Robolectric shadows of this package
 * (listed in src/test/resources/robolectric.properties) send the natives the reader calls here;
 * natives not shadowed keep Robolectric's default for an instrumented native (0, false or null),
 * which is the stand-in's answer there: initLibrary, initFixedMemoryManager, unlockLibrary,
 * getModule, the continue* calls (every start* call finishes at once), setSecurity, setPassword,
 * setCipher, setCSSStylesPriority, startParsingPage, createZalteroDRMSecurity; checkPassword and
 * verifyZalteroDRMSecurity answer false: no key reaches an encrypted book without the licence server.
 * A plain engine computed from the book: EPUB through epublib (spine, text, table of contents), TXT
 * decoded (code page 936 = GBK, or UTF-8), laid out in pages from the font size and page size passed
 * and drawn as text into the Bitmap; PDF in PdfFile. Handles are ObjectRef values kept in a map.
 * Licence: the engine stays locked, as it is with the placeholder keys of FxitSDKObjManager
 * (RtBaseDef.ERR_INVALID_LICENSE, or null where an object is expected), until a test calls
 * ShadowRtNative.unlockForTest(); that unlock lasts for the test's application only.
 */
package com.zaltero.fsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.RtBaseDef;

import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

final class FsdkEngine {
	static final int OK = RtBaseDef.ERR_SUCCESS, FORMAT = RtBaseDef.ERR_FORMAT, PARAM = RtBaseDef.ERR_PARAM,
			LICENSE = RtBaseDef.ERR_INVALID_LICENSE;

	private static final Map<Long, Object> handles = new ConcurrentHashMap<Long, Object>();
	private static final AtomicLong lastHandle = new AtomicLong();
	private static volatile Object unlockedFor;

	private FsdkEngine() {
	}

	static void unlock() {
		unlockedFor = RuntimeEnvironment.getApplication();
	}

	static boolean locked() {
		return unlockedFor == null || unlockedFor != RuntimeEnvironment.getApplication();
	}

	static ObjectRef ref(Object o) {
		if (o == null)
			return null;
		ObjectRef r = new ObjectRef();
		fill(r, o);
		return r;
	}

	static int fill(ObjectRef r, Object o) {
		if (r == null)
			return PARAM;
		r.ref = lastHandle.incrementAndGet();
		handles.put(r.ref, o);
		return OK;
	}

	static <T> T get(ObjectRef r, Class<T> c) {
		Object o = r == null ? null : handles.get(r.ref);
		return c.isInstance(o) ? c.cast(o) : null;
	}

	static int free(ObjectRef r) {
		return r != null && handles.remove(r.ref) != null ? OK : PARAM;
	}

	// ---- documents (EPUB and TXT): sections of plain text, paragraphs split by '\n'

	static final class Toc {
		String title;
		int section, offset;
		List<Toc> children;
		ObjectRef handle;
	}

	/** A section (offset unused) or a target in the book (an action): section and character offset. */
	static final class Pos {
		final Doc doc;
		final int section, offset;

		Pos(Doc doc, int section, int offset) {
			this.doc = doc;
			this.section = section;
			this.offset = offset;
		}
	}

	static final class Doc {
		final List<String> texts = new ArrayList<String>();
		final List<Map<String, Integer>> anchors = new ArrayList<Map<String, Integer>>();
		final List<List<Integer>> images = new ArrayList<List<Integer>>();
		List<Toc> toc = new ArrayList<Toc>();
		private Typeface face = Typeface.DEFAULT;
		private float size = 16, width = 480, height = 800, lineGap, lineEm = 1.5f, indentEm;
		private int color = Color.BLACK;
		private boolean bold;
		private String css = "";
		private final Map<Integer, Layout> layouts = new HashMap<Integer, Layout>();

		synchronized void setLayout(Typeface font, float size, float width, float height) {
			face = font == null ? Typeface.DEFAULT : font;
			this.size = size;
			this.width = width;
			this.height = height;
			layouts.clear();
		}

		synchronized void setTxtStyle(int lineGap, int color, boolean bold) {
			this.lineGap = lineGap;
			this.color = color;
			this.bold = bold;
			layouts.clear();
		}

		synchronized void setCss(String css) {
			this.css = css == null ? "" : css;
		}

		/** Applies the user CSS's text colour, line-height and text-indent (in em). */
		synchronized void applyCss() {
			Matcher m = CSS_COLOR.matcher(css);
			while (m.find()) {
				try {
					color = Color.parseColor(m.group(1));
				} catch (IllegalArgumentException e) {
					// not a colour the engine knows: keeps the last one
				}
			}
			lineEm = cssEm("line-height", lineEm);
			indentEm = cssEm("text-indent", indentEm);
			layouts.clear();
		}

		private float cssEm(String property, float value) {
			Matcher m = Pattern.compile(property + "\\s*:\\s*([\\d.]+)em").matcher(css);
			while (m.find())
				value = Float.parseFloat(m.group(1));
			return value;
		}

		synchronized Layout layout(int section) {
			Layout l = layouts.get(section);
			if (l == null) {
				l = new Layout(this, section);
				layouts.put(section, l);
			}
			return l;
		}
	}

	private static final Pattern CSS_COLOR = Pattern.compile("(?:^|[;{\\s])color\\s*:\\s*(#[0-9a-fA-F]{6,8}|[a-z]+)");

	/** One section laid out at one set of parameters; never changed, so pages made from it outlive a re-layout. */
	static final class Layout {
		final Doc doc;
		final int section, color, linesPerPage;
		final String text;
		final Typeface face;
		final float size, width, height, lineHeight;
		final boolean bold;
		final float[] x, w;
		final int[] lineStarts;

		/** Called with the document's lock held. */
		Layout(Doc d, int section) {
			doc = d;
			this.section = section;
			text = d.texts.get(section);
			face = d.face;
			size = d.size;
			width = d.width;
			height = d.height;
			lineHeight = d.lineGap > 0 ? size + d.lineGap : Math.max(1f, d.lineEm) * size;
			color = d.color;
			bold = d.bold;
			float indent = d.indentEm * size;
			int n = text.length();
			x = new float[n];
			w = new float[n];
			Paint p = paint();
			// Robolectric's legacy graphics mode measures one pixel a character: then widths are estimated
			boolean measured = p.measureText("\u4e2d") >= size / 2;
			if (measured && n > 0)
				p.getTextWidths(text, w);
			List<Integer> starts = new ArrayList<Integer>();
			starts.add(0);
			float cx = indent;
			int lineStart = 0, lastSpace = -1;
			for (int i = 0; i < n; i++) {
				char c = text.charAt(i);
				if (!measured)
					w[i] = c == '\n' ? 0 : c >= 0x2e80 ? size : c == ' ' ? size * 0.3f : size * 0.55f;
				if (c == '\n') {
					x[i] = cx;
					w[i] = 0;
					if (i + 1 < n) {
						starts.add(i + 1);
						cx = indent;
						lineStart = i + 1;
						lastSpace = -1;
					}
					continue;
				}
				if (c != ' ' && cx + w[i] > width && i > lineStart) {
					// a word of a western script goes to the next line whole; CJK text breaks anywhere
					int b = lastSpace >= lineStart && c < 0x2e80 ? lastSpace + 1 : i;
					starts.add(b);
					cx = 0;
					lineStart = b;
					lastSpace = -1;
					for (int k = b; k < i; k++) {
						x[k] = cx;
						cx += w[k];
					}
				}
				x[i] = cx;
				cx += w[i];
				if (c == ' ')
					lastSpace = i;
			}
			lineStarts = new int[starts.size()];
			for (int i = 0; i < lineStarts.length; i++)
				lineStarts[i] = starts.get(i);
			linesPerPage = Math.max(1, (int) (height / lineHeight));
		}

		Paint paint() {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTypeface(face);
			p.setTextSize(size);
			p.setColor(color);
			p.setFakeBoldText(bold);
			return p;
		}

		int pageCount() {
			return (lineStarts.length + linesPerPage - 1) / linesPerPage;
		}

		int lineEnd(int line) {
			return line + 1 < lineStarts.length ? lineStarts[line + 1] : text.length();
		}

		int lineOf(int offset) {
			int i = Arrays.binarySearch(lineStarts, offset);
			return i >= 0 ? i : -i - 2;
		}

		int pageOf(int offset) {
			return lineOf(Math.max(0, Math.min(offset, text.length()))) / linesPerPage;
		}
	}

	/** A laid-out page with its selection and search state. */
	static final class Page {
		final Layout l;
		final int index, firstLine, lastLine, start, end;
		int selStart = -1, selEnd = -1, found = -1, foundLength;

		Page(Layout l, int index) {
			this.l = l;
			this.index = index;
			firstLine = index * l.linesPerPage;
			lastLine = Math.min(firstLine + l.linesPerPage, l.lineStarts.length) - 1;
			start = l.lineStarts[firstLine];
			end = l.lineEnd(lastLine);
		}

		float top(int offset) {
			return (l.lineOf(offset) - firstLine) * l.lineHeight;
		}

		void render(Bitmap bmp, Matrix matrix) {
			Canvas c = new Canvas(bmp);
			c.concat(matrix);
			Paint p = l.paint();
			for (int i = start; i < end; i++) {
				if (!Character.isWhitespace(l.text.charAt(i)))
					c.drawText(l.text, i, i + 1, l.x[i], top(i) + l.lineHeight / 2 + l.size * 0.35f, p);
			}
		}

		/** Page character index nearest to a point in page space, -1 on an empty page. */
		int charAt(float px, float py) {
			if (end <= start)
				return -1;
			int line = Math.max(firstLine, Math.min(lastLine, firstLine + (int) Math.floor(py / l.lineHeight)));
			int a = l.lineStarts[line], b = l.lineEnd(line) - 1;
			int i = a;
			while (i < b && l.x[i] + l.w[i] <= px)
				i++;
			return i - start;
		}

		/** Rectangles, one a line, of the page characters [from, to] in page space. */
		List<RectF> rects(int from, int to) {
			List<RectF> list = new ArrayList<RectF>();
			from += start;
			to += start;
			for (int line = l.lineOf(from); line <= l.lineOf(to) && from <= to; line++) {
				int a = Math.max(from, l.lineStarts[line]), b = Math.min(to, l.lineEnd(line) - 1);
				float t = top(a);
				list.add(new RectF(l.x[a], t, l.x[b] + l.w[b], t + l.lineHeight));
			}
			return list;
		}

		int imageCount() {
			int count = 0;
			for (int off : l.doc.images.get(l.section))
				if (off >= start && (off < end || end == l.text.length()))
					count++;
			return count;
		}
	}

	// ---- loading

	private static final Pattern MARKUP = Pattern.compile(
			"<!--.*?-->|<(script|style|head)\\b.*?</\\1\\s*>|<[!?][^>]*>|<(/?)(\\w+)([^>]*)>|([^<]+)",
			Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern ID = Pattern.compile("\\b(?:id|name)\\s*=\\s*[\"']([^\"']*)");
	private static final Pattern ENTITY = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|\\w+);");
	private static final Set<String> BLOCKS = new HashSet<String>(Arrays.asList("p", "div", "br", "li", "tr", "h1",
			"h2", "h3", "h4", "h5", "h6", "blockquote", "section", "body", "pre", "hr", "table", "dt", "dd"));

	static Book readEpub(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return new EpubReader().readEpub(in);
		} finally {
			in.close();
		}
	}

	static Doc epubDoc(Book book) throws IOException {
		Doc d = new Doc();
		for (SpineReference r : book.getSpine().getSpineReferences())
			addXhtml(d, r.getResource());
		d.toc = toc(d, book, book.getTableOfContents().getTocReferences());
		return d;
	}

	private static List<Toc> toc(Doc d, Book book, List<TOCReference> refs) {
		List<Toc> list = new ArrayList<Toc>();
		for (TOCReference t : refs) {
			Toc n = new Toc();
			n.title = t.getTitle();
			n.section = t.getResource() == null ? -1 : book.getSpine().getResourceIndex(t.getResource());
			Integer off = n.section >= 0 && t.getFragmentId() != null ? d.anchors.get(n.section).get(t.getFragmentId()) : null;
			n.offset = off == null ? 0 : off;
			n.children = toc(d, book, t.getChildren());
			n.handle = ref(n);
			list.add(n);
		}
		return list;
	}

	/** XHTML to text: block elements end paragraphs, white space collapses, ids and images keep their offsets. */
	private static void addXhtml(Doc d, Resource r) throws IOException {
		String enc = r.getInputEncoding();
		String html = new String(r.getData(), enc == null ? "UTF-8" : enc);
		StringBuilder sb = new StringBuilder();
		Map<String, Integer> anchors = new HashMap<String, Integer>();
		List<Integer> images = new ArrayList<Integer>();
		Matcher m = MARKUP.matcher(html);
		while (m.find()) {
			if (m.group(5) != null) {
				String t = entities(m.group(5));
				for (int i = 0; i < t.length(); i++) {
					char c = t.charAt(i);
					if (!Character.isWhitespace(c) && c != '\u00a0')
						sb.append(c);
					else if (sb.length() > 0 && " \n".indexOf(sb.charAt(sb.length() - 1)) < 0)
						sb.append(' ');
				}
			} else if (m.group(3) != null) {
				String tag = m.group(3).toLowerCase();
				if (BLOCKS.contains(tag)) {
					trimEnd(sb);
					if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
						sb.append('\n');
				}
				if (tag.equals("img") || tag.equals("image"))
					images.add(sb.length());
				Matcher id = ID.matcher(m.group(4));
				if (m.group(2).isEmpty() && id.find())
					anchors.put(id.group(1), sb.length());
			}
		}
		trimEnd(sb);
		while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
			sb.setLength(sb.length() - 1);
			trimEnd(sb);
		}
		d.texts.add(sb.toString());
		d.anchors.add(anchors);
		d.images.add(images);
	}

	private static void trimEnd(StringBuilder sb) {
		while (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ')
			sb.setLength(sb.length() - 1);
	}

	private static String entities(String s) {
		Matcher m = ENTITY.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1), r;
			if (e.startsWith("#x") || e.startsWith("#X"))
				r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			else if (e.startsWith("#"))
				r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			else
				r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\""
						: e.equals("apos") ? "'" : e.equals("nbsp") ? "\u00a0" : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** A TXT file: UTF-8 when it decodes as such, else the code page (936 = GBK), cut into sections of at most chunk characters at line ends. */
	static Doc txtDoc(String path, int chunk, int codePage) throws IOException {
		byte[] b = Files.readAllBytes(Paths.get(path));
		String s;
		try {
			s = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			s = new String(b, Charset.forName(codePage == 936 ? "GBK" : "UTF-8"));
		}
		s = s.replace("\uFEFF", "").replace("\r\n", "\n").replace('\r', '\n');
		Doc d = new Doc();
		int start = 0;
		do {
			int end = Math.min(s.length(), start + Math.max(1, chunk));
			int nl = s.lastIndexOf('\n', end - 1);
			if (end < s.length() && nl > start)
				end = nl + 1;
			String t = s.substring(start, end);
			d.texts.add(t.endsWith("\n") ? t.substring(0, t.length() - 1) : t);
			d.anchors.add(new HashMap<String, Integer>());
			d.images.add(new ArrayList<Integer>());
			start = end;
		} while (start < s.length());
		return d;
	}
}
