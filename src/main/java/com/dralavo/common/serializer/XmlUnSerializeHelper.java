/*
 * Writes a model object out as XML in the shape XmSerializeHelper reads. beanToXml opens a
 * document, write recurses over lists, scalars and fields, and fields supplies each class's fields
 * in order.
 */
package com.dralavo.common.serializer;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * XmSerializeHelper的逆操作：model转为同样格式的xml（字段为元素，List为容器元素，每项一个子元素）
 */
public class XmlUnSerializeHelper {

	public String beanToXml(Object bean) {
		try {
			StringWriter sw = new StringWriter();
			XmlSerializer s = Xml.newSerializer();
			s.setOutput(sw);
			s.startDocument("utf-8", true);
			// The root element is named after the bean's simple class name. List items are
			// likewise named after their own class, and the reader ignores item names.
			write(s, bean.getClass().getSimpleName(), bean);
			s.endDocument();
			return sw.toString();
		} catch (Exception e) {
			// Serializer and reflection failures are rethrown as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	private void write(XmlSerializer s, String name, Object value) throws Exception {
		s.startTag(null, name);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Null items and null field values are left out entirely, so reading the XML back
				// leaves those fields at their defaults.
				if (item != null) {
					write(s, item.getClass().getSimpleName(), item);
				}
			}
		} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			// Scalars are written with toString; for example, true becomes "true" and 1.5f becomes
			// "1.5".
			s.text(value.toString());
		} else {
			for (Field field : fields(value.getClass())) {
				field.setAccessible(true);
				Object fieldValue = field.get(value);
				if (fieldValue != null) {
					write(s, field.getName(), fieldValue);
				}
			}
		}
		s.endTag(null, name);
	}

	/**
	 * 父类字段在前
	 */
	private List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field field : c.getDeclaredFields()) {
				if (!XmSerializeHelper.skip(field)) {
					own.add(field);
				}
			}
			// Each class's fields are inserted at the front, so superclass fields come before
			// subclass fields in the output.
			fields.addAll(0, own);
		}
		return fields;
	}
}
