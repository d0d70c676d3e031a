/*
 * Reads the whole file as Latin-1, so each byte is one character that the regex and character
 * scans can index. The trailers are searched first to find the root and any wrapper offset. Each
 * "n g obj" is then parsed by the recursive value reader into maps, lists, names, strings, numbers
 * and references. Finally the page tree is walked from the catalog, with MediaBox inherited down
 * the tree and 612 by 792 used where none is given, and the outline's First and Next chain is
 * walked into marks.
 */
package com.zaltero.fsdk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Engine stand-in (see FsdkEngine): a PDF read minimally with plain Java: its uncompressed objects,
 * the trailer, the page tree (page count and MediaBox sizes) and the outline (/Title, /Dest or a
 * /GoTo action to a page). A DRM wrapper is a plain PDF whose trailer has /WrapperOffset (where the
 * wrapped, encrypted PDF starts) and an /Encrypt dictionary holding the wrapped PDF's parameters.
 */
final class PdfFile {
	static final class Ref {
		final int num;

		Ref(int num) {
			this.num = num;
		}
	}

	static final class Mark {
		String title;
		int page = -1;
		Mark next;
		final List<Mark> kids = new ArrayList<Mark>();
	}

	final List<float[]> sizes = new ArrayList<float[]>();
	final List<Mark> outline = new ArrayList<Mark>();
	final int wrapperOffset;
	final Map<?, ?> encrypt;
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
	private final List<Integer> pageObjects = new ArrayList<Integer>();
	private final String s;
	private int p;

	private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
	private static final Pattern TOKEN = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b|([-+]?[\\d.]+)|([A-Za-z]+)");

	PdfFile(byte[] data) throws IOException {
		s = new String(data, StandardCharsets.ISO_8859_1);
		if (!s.startsWith("%PDF"))
			throw new IOException("not a PDF");
		Map<?, ?> trailer = null;
		int end = s.length();
		// the wrapper's trailer comes first; a wrapped PDF after it is not part of this document
		for (int t = s.indexOf("trailer"); t >= 0 && end == s.length(); t = s.indexOf("trailer", t + 7)) {
			p = t + 7;
			trailer = dict(value());
			Object o = trailer == null ? null : trailer.get("WrapperOffset");
			if (o instanceof Double)
				end = ((Double) o).intValue();
		}
		wrapperOffset = end < s.length() ? end : 0;
		Matcher m = OBJ.matcher(s).region(0, end);
		while (m.find()) {
			p = m.end();
			objects.put(Integer.parseInt(m.group(1)), value());
		}
		Object root = trailer == null ? null : trailer.get("Root");
		for (Object o : objects.values())
			if (root == null && o instanceof Map && "/Catalog".equals(((Map<?, ?>) o).get("Type")))
				root = o;
		Map<?, ?> catalog = dict(root);
		if (catalog == null)
			throw new IOException("no catalog");
		pages(catalog.get("Pages"), new float[] { 612, 792 }, 0);
		Map<?, ?> outlines = dict(catalog.get("Outlines"));
		if (outlines != null)
			marks(outlines, outline);
		encrypt = trailer == null ? null : dict(trailer.get("Encrypt"));
	}

	private void pages(Object node, float[] size, int depth) {
		Map<?, ?> d = dict(node);
		if (d == null || depth > 64)
			return;
		Object box = resolve(d.get("MediaBox"));
		if (box instanceof List && ((List<?>) box).size() == 4) {
			List<?> b = (List<?>) box;
			size = new float[] { num(b.get(2)) - num(b.get(0)), num(b.get(3)) - num(b.get(1)) };
		}
		Object kids = resolve(d.get("Kids"));
		if (kids instanceof List) {
			for (Object k : (List<?>) kids)
				pages(k, size, depth + 1);
		} else {
			sizes.add(size);
			pageObjects.add(node instanceof Ref ? ((Ref) node).num : -1);
		}
	}

	private void marks(Map<?, ?> parent, List<Mark> into) {
		Map<?, ?> item = dict(parent.get("First"));
		Mark last = null;
		while (item != null && into.size() < 10000) {
			Mark k = new Mark();
			k.title = text(resolve(item.get("Title")));
			Object dest = resolve(item.get("Dest"));
			Map<?, ?> a = dict(item.get("A"));
			if (dest == null && a != null && "/GoTo".equals(a.get("S")))
				dest = resolve(a.get("D"));
			if (dest instanceof List && !((List<?>) dest).isEmpty()) {
				Object page = ((List<?>) dest).get(0);
				k.page = page instanceof Ref ? pageObjects.indexOf(((Ref) page).num)
						: page instanceof Double ? ((Double) page).intValue() : -1;
			}
			marks(item, k.kids);
			if (last != null)
				last.next = k;
			into.add(k);
			last = k;
			item = dict(item.get("Next"));
		}
	}

	Object resolve(Object o) {
		return o instanceof Ref ? objects.get(((Ref) o).num) : o;
	}

	Map<?, ?> dict(Object o) {
		o = resolve(o);
		return o instanceof Map ? (Map<?, ?>) o : null;
	}

	private static float num(Object o) {
		return o instanceof Double ? ((Double) o).floatValue() : 0;
	}

	/** A string (kept as its bytes in a Latin-1 String) as text: UTF-16BE with its mark, else as is; a name without its slash. */
	static String text(Object o) {
		if (!(o instanceof StringBuilder))
			return o instanceof String ? ((String) o).substring(((String) o).startsWith("/") ? 1 : 0)
					: o == null ? null : String.valueOf(o);
		String b = o.toString();
		if (b.startsWith("\u00fe\u00ff"))
			return new String(b.substring(2).getBytes(StandardCharsets.ISO_8859_1), Charset.forName("UTF-16BE"));
		return b;
	}

	private void skip() {
		while (p < s.length()) {
			char c = s.charAt(p);
			if (c == '%') {
				while (p < s.length() && s.charAt(p) != '\n' && s.charAt(p) != '\r')
					p++;
			} else if (Character.isWhitespace(c) || c == 0) {
				p++;
			} else {
				return;
			}
		}
	}

	/** One object at p: dictionary (Map), array (List), name ("/Name"), string (StringBuilder), number (Double), reference (Ref) or keyword. */
	private Object value() {
		skip();
		char c = s.charAt(p);
		if (s.startsWith("<<", p)) {
			p += 2;
			Map<String, Object> d = new HashMap<String, Object>();
			for (skip(); !s.startsWith(">>", p); skip()) {
				if (s.charAt(p++) == '/')
					d.put(name(), value());
			}
			p += 2;
			return d;
		}
		if (c == '[') {
			p++;
			List<Object> a = new ArrayList<Object>();
			for (skip(); s.charAt(p) != ']'; skip())
				a.add(value());
			p++;
			return a;
		}
		if (c == '/') {
			p++;
			return "/" + name();
		}
		if (c == '(')
			return literal();
		if (c == '<') {
			int e = s.indexOf('>', p);
			String hex = s.substring(p + 1, e).replaceAll("\\s", "");
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < hex.length(); i += 2)
				b.append((char) Integer.parseInt((hex + "0").substring(i, i + 2), 16));
			p = e + 1;
			return b;
		}
		Matcher m = TOKEN.matcher(s).region(p, s.length());
		if (!m.lookingAt()) {
			p++;
			return null;
		}
		p = m.end();
		return m.group(1) != null ? new Ref(Integer.parseInt(m.group(1)))
				: m.group(2) != null ? Double.valueOf(m.group(2)) : m.group(3);
	}

	private String name() {
		int start = p;
		while (p < s.length() && "()<>[]{}/% \t\r\n\f".indexOf(s.charAt(p)) < 0)
			p++;
		return s.substring(start, p);
	}

	private StringBuilder literal() {
		StringBuilder b = new StringBuilder();
		int depth = 0;
		for (p++;; ) {
			char c = s.charAt(p++);
			if (c == '\\') {
				char e = s.charAt(p++);
				int i = "nrtbf".indexOf(e);
				if (i >= 0) {
					b.append("\n\r\t\b\f".charAt(i));
				} else if (e >= '0' && e <= '7') {
					int v = e - '0';
					for (int k = 0; k < 2 && s.charAt(p) >= '0' && s.charAt(p) <= '7'; k++)
						v = v * 8 + s.charAt(p++) - '0';
					b.append((char) (v & 0xff));
				} else if (e != '\n' && e != '\r') {
					b.append(e);
				}
			} else if (c == ')' && depth-- == 0) {
				return b;
			} else {
				if (c == '(')
					depth++;
				b.append(c);
			}
		}
	}
}
