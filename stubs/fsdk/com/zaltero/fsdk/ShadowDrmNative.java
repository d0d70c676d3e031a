package com.zaltero.fsdk;

import com.zaltero.general.DrmNative;
import com.zaltero.general.FileRead;
import com.zaltero.general.ObjectRef;
import com.zaltero.general.RsaKey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import static com.zaltero.fsdk.FsdkEngine.*;

/**
 * Engine stand-in (see FsdkEngine): the DrmNative calls. A FOAC is the XML
 * <FOAC><SessionID/><RequestID/><AnswerState/><Data>categories</Data></FOAC>, a category an
 * element whose attributes are its attributes; an envelope is XML with a Key (base64) and an
 * Algorithm element (text or Value attribute). RSA keys: X.509 public, PKCS#8 private, PKCS#1
 * padding. No licence server is reached from here: BaseFoac sends the requests itself.
 */
@Implements(value = DrmNative.class, isInAndroidSdk = false)
public class ShadowDrmNative {
	private static final String RSA = "RSA/ECB/PKCS1Padding";

	private static Document parse(byte[] xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Element> children(Element e, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(name))
				list.add((Element) n);
		return list;
	}

	private static Element child(Element e, String name) {
		List<Element> list = children(e, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static Element root(ObjectRef foac) {
		Document d = get(foac, Document.class);
		return d == null ? null : d.getDocumentElement();
	}

	private static Element category(ObjectRef r) {
		return get(r, Element.class);
	}

	@Implementation
	public static ObjectRef createFoac(boolean creatDataCategory) {
		if (locked())
			return null;
		Document d = parse("<FOAC/>".getBytes(StandardCharsets.UTF_8));
		if (creatDataCategory)
			d.getDocumentElement().appendChild(d.createElement("Data"));
		return ref(d);
	}

	@Implementation
	public static ObjectRef loadFoac(byte[] fileBuffer) {
		Document d = locked() || fileBuffer == null ? null : parse(fileBuffer);
		return d == null || !d.getDocumentElement().getTagName().equals("FOAC") ? null : ref(d);
	}

	@Implementation
	public static void deleteFoac(ObjectRef foac) {
		free(foac);
	}

	private static void setHeader(ObjectRef foac, String name, String value) {
		Element root = root(foac);
		if (root == null)
			return;
		Element e = child(root, name);
		if (e == null)
			e = (Element) root.insertBefore(root.getOwnerDocument().createElement(name), child(root, "Data"));
		e.setTextContent(value);
	}

	@Implementation
	public static void setFoacSessionID(ObjectRef foac, String sessionID) {
		setHeader(foac, "SessionID", sessionID);
	}

	@Implementation
	public static void setFoacRequestID(ObjectRef foac, String requestID) {
		setHeader(foac, "RequestID", requestID);
	}

	@Implementation
	public static String getFoacAnswerState(ObjectRef foac) {
		Element e = child(root(foac), "AnswerState");
		return e == null ? "" : e.getTextContent().trim();
	}

	@Implementation
	public static ObjectRef getFoacDataCategory(ObjectRef foac) {
		return ref(child(root(foac), "Data"));
	}

	@Implementation
	public static ObjectRef addSubCategory(ObjectRef dataCategory, String name, boolean checkExistence) {
		Element parent = category(dataCategory);
		if (parent == null || name == null)
			return null;
		Element e = checkExistence ? child(parent, name) : null;
		return ref(e != null ? e : parent.appendChild(parent.getOwnerDocument().createElement(name)));
	}

	@Implementation
	public static ObjectRef getSubCategory(ObjectRef parent, String name, int index) {
		List<Element> list = children(category(parent), name);
		return index < 0 || index >= list.size() ? null : ref(list.get(index));
	}

	@Implementation
	public static int countSubCategories(ObjectRef dataCategory, String name) {
		return children(category(dataCategory), name).size();
	}

	@Implementation
	public static int setCategoryAttribute(ObjectRef category, String attributeName, String attributeValue) {
		Element e = category(category);
		if (e == null || attributeName == null || attributeValue == null)
			return PARAM;
		e.setAttribute(attributeName, attributeValue);
		return OK;
	}

	@Implementation
	public static String getCategoryAttributeValue(ObjectRef dataCategory, String attributeName) {
		Element e = category(dataCategory);
		return e == null ? null : e.getAttribute(attributeName);
	}

	@Implementation
	public static String saveFoac(ObjectRef foac) {
		Document d = get(foac, Document.class);
		try {
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(out));
			return d == null ? null : out.toString();
		} catch (Exception e) {
			return null;
		}
	}

	// ---- RSA and the envelope

	@Implementation
	public static RsaKey createRsaKey(int modulusSize, byte[] seed, byte[] exponent) {
		if (locked())
			return null;
		try {
			SecureRandom random = new SecureRandom();
			if (seed != null)
				random.setSeed(seed);
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(modulusSize, random);
			KeyPair pair = g.generateKeyPair();
			RsaKey key = new RsaKey();
			key.setKey(pair.getPublic().getEncoded(), pair.getPrivate().getEncoded());
			return key;
		} catch (Exception e) {
			return null;
		}
	}

	/** Caller's meaning (BaseFoac.encryptString): (plain text, public key). */
	@Implementation
	public static byte[] pkiRsaEncrypt(String plain, byte[] publicKey) {
		try {
			Cipher c = Cipher.getInstance(RSA);
			c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
			return locked() ? null : c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	/** Caller's meaning (BaseFoac.parseEnvelopRequest): (encrypted data, private key). */
	@Implementation
	public static byte[] pkiRsaDecrypt(byte[] data, byte[] privateKey) {
		try {
			Cipher c = Cipher.getInstance(RSA);
			c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
			return locked() ? null : c.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	public static ObjectRef loadEnvelope(FileRead fileRead) {
		if (locked() || fileRead == null)
			return null;
		try {
			byte[] b = new byte[fileRead.getSize()];
			int read = 0;
			for (int n; read < b.length && (n = fileRead.readBlock(b, read, read, b.length - read)) > 0;)
				read += n;
			fileRead.close();
			return ref(parse(Arrays.copyOf(b, read)));
		} catch (Exception e) {
			return null;
		}
	}

	private static String envelopeItem(ObjectRef envelope, String name) {
		Document d = get(envelope, Document.class);
		NodeList l = d == null ? null : d.getElementsByTagName(name);
		if (l == null || l.getLength() == 0)
			return null;
		Element e = (Element) l.item(0);
		return e.hasAttribute("Value") ? e.getAttribute("Value") : e.getTextContent().trim();
	}

	@Implementation
	public static byte[] getEnvelopeKey(ObjectRef envelope) {
		String key = envelopeItem(envelope, "Key");
		try {
			return key == null ? null : Base64.getMimeDecoder().decode(key);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Implementation
	public static String getEnvelopeAlgorithm(ObjectRef envelope) {
		return envelopeItem(envelope, "Algorithm");
	}
}
