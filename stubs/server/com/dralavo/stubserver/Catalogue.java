package com.dralavo.stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the store server stand-in's data file, {@code data/catalogue.xml}: every element becomes a
 * {@link Rec} of its attributes, listed by tag in file order. An element nested in another gets
 * its parent's id under the parent's tag name (a category inside group 1 has {@code group=1}).
 */
final class Catalogue {

    /** One record: attribute name to value. */
    static final class Rec extends LinkedHashMap<String, String> {
        Rec() {
        }

        Rec(String... keyValues) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                put(keyValues[i], keyValues[i + 1]);
            }
        }

        /** The value, or "" when absent. */
        String s(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        /** The value as a number, or 0 when absent or not a number. */
        int n(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The value split on commas (or ';'), empty parts dropped. */
        List<String> list(String key) {
            List<String> out = new ArrayList<String>();
            for (String part : s(key).split("[,;]")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
            return out;
        }
    }

    final File dir;
    final Rec root;
    private final Map<String, List<Rec>> byTag = new HashMap<String, List<Rec>>();

    Catalogue(File dir) throws Exception {
        this.dir = dir;
        Element top = parse(new FileInputStream(new File(dir, "catalogue.xml")));
        root = attributes(top);
        walk(top, null);
    }

    /** Records of one tag, in file order (empty list when none). */
    List<Rec> all(String tag) {
        List<Rec> l = byTag.get(tag);
        return l == null ? Collections.<Rec>emptyList() : l;
    }

    /** The first record of a tag whose attribute {@code key} equals {@code value}, or null. */
    Rec find(String tag, String key, String value) {
        for (Rec r : all(tag)) {
            if (r.s(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** A file under data/files. */
    File file(String relative) {
        return new File(new File(dir, "files"), relative);
    }

    private void walk(Element parent, Rec parentRec) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                Rec r = attributes(e);
                if (parentRec != null) {
                    r.put(parent.getTagName(), parentRec.s("id"));
                }
                List<Rec> l = byTag.get(e.getTagName());
                if (l == null) {
                    byTag.put(e.getTagName(), l = new ArrayList<Rec>());
                }
                l.add(r);
                walk(e, r);
            }
        }
    }

    private static Rec attributes(Element e) {
        Rec r = new Rec();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            r.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        return r;
    }

    /** Parses XML (no DOCTYPE allowed) and closes the stream. */
    static Element parse(InputStream in) throws Exception {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(in).getDocumentElement();
        } finally {
            in.close();
        }
    }
}
