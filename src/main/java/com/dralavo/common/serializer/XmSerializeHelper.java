/*
 * Fills an existing model object from an XML string by reflection. xmlToBean parses the text into
 * a DOM and hands the root to fill, which matches each child element to a field by name. toValue
 * turns an element into a value of the field's type and recurses back into fill for nested
 * objects. A deque of the objects being filled, innermost first, lets newInstance build non-static
 * inner classes. Unknown elements are ignored, and a null value leaves its field untouched.
 */
package com.dralavo.common.serializer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 把返回的xml填入model：根元素的每个子元素按名字填入同名字段（含父类字段）；
 * 标量按字段类型解析，对象字段的子元素是该对象的字段，List字段的每个子元素是一项；
 * 非静态内部类的项用最近的外部类对象创建；xml中没有的元素保持默认值。
 */
public class XmSerializeHelper {

	public void xmlToBean(String xml, Object bean) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		// The text is trimmed first because an XML parser rejects content such as whitespace
		// before the declaration. The DefaultHandler set above silences warnings and recoverable
		// errors, while fatal errors still throw.
		Element root = builder.parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
		fill(root, bean, new ArrayDeque<Object>());
	}

	private void fill(Element element, Object bean, Deque<Object> outers) throws Exception {
		// Pushed before the children and popped after them, so inside the loop the deque's head is
		// this bean and the deeper entries are the beans that enclose it.
		outers.push(bean);
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// The lookup uses the runtime class. If an element repeats, the field is set again and
			// the last element wins; for a List field, a whole new list replaces the old one.
			Field field = findField(bean.getClass(), node.getNodeName());
			if (field == null) {
				continue;
			}
			Object value = toValue((Element) node, field.getType(), field.getGenericType(), outers);
			// Null means an empty numeric or boolean element, so the field keeps its initial
			// value.
			if (value != null) {
				field.setAccessible(true);
				field.set(bean, value);
			}
		}
		outers.pop();
	}

	static Field findField(Class<?> clazz, String name) {
		// Walks from the class up to, but not including, Object and returns the first usable field
		// with that name, so a subclass field shadows a superclass field of the same name.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name) && !skip(field)) {
					return field;
				}
			}
		}
		return null;
	}

	static boolean skip(Field field) {
		int mod = field.getModifiers();
		// Static, final and synthetic fields are neither filled nor written out; the synthetic
		// check keeps out fields such as an inner class's hidden reference to its outer object.
		return Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic();
	}

	/**
	 * 元素的值；空文本的非字符串标量返回null（保持默认值）
	 */
	private Object toValue(Element element, Class<?> type, Type genericType, Deque<Object> outers) throws Exception {
		// A List field must be declared with a type argument, such as List<Book>. Each child
		// element, whatever its name, becomes one item of that argument's class, and a
		// parameterized argument is reduced to its raw class.
		if (List.class.isAssignableFrom(type)) {
			Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			Class<?> itemClass = itemType instanceof ParameterizedType
					? (Class<?>) ((ParameterizedType) itemType).getRawType() : (Class<?>) itemType;
			List<Object> list = new ArrayList<Object>();
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					// Items are added even when null, so an empty numeric item becomes a null
					// entry rather than being skipped.
					list.add(toValue((Element) node, itemClass, itemType, outers));
				}
			}
			return list;
		}
		if (type == String.class) {
			// Strings keep their untrimmed text, and an empty element gives "" rather than null,
			// so a String field present in the XML is always overwritten.
			return element.getTextContent();
		}
		// For example, " 12 " for an int field trims to "12" and becomes 12, and an empty element
		// returns null. Non-numeric text throws NumberFormatException out of xmlToBean.
		String text = element.getTextContent().trim();
		if (type == int.class || type == Integer.class) {
			return text.length() == 0 ? null : Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			return text.length() == 0 ? null : Long.valueOf(text);
		} else if (type == float.class || type == Float.class) {
			return text.length() == 0 ? null : Float.valueOf(text);
		} else if (type == double.class || type == Double.class) {
			return text.length() == 0 ? null : Double.valueOf(text);
		} else if (type == boolean.class || type == Boolean.class) {
			// Only "true" in any case, "1" or "T" count as true; any other non-empty text, such as
			// "yes", gives false.
			return text.length() == 0 ? null : Boolean.valueOf(
					"true".equalsIgnoreCase(text) || "1".equals(text) || "T".equals(text));
		}
		// Any other type is treated as a nested object: a new instance is created and filled from
		// the element's children.
		Object bean = newInstance(type, outers);
		fill(element, bean, outers);
		return bean;
	}

	/**
	 * 非静态内部类用最近的外部类对象作为构造参数
	 */
	private Object newInstance(Class<?> type, Deque<Object> outers) throws Exception {
		// The deque is searched from the innermost bean outward, so the nearest instance of the
		// enclosing class becomes the outer object. If there is none, creation fails with
		// InstantiationException.
		if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
			Class<?> enclosing = type.getEnclosingClass();
			for (Object outer : outers) {
				if (enclosing.isInstance(outer)) {
					Constructor<?> ctor = type.getDeclaredConstructor(enclosing);
					ctor.setAccessible(true);
					return ctor.newInstance(outer);
				}
			}
			throw new InstantiationException("no enclosing " + enclosing.getName() + " for " + type.getName());
		}
		// Every other type needs a no-argument constructor, which may be private.
		Constructor<?> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		return ctor.newInstance();
	}
}
