/*
 * Serializable holder for one bookmark: section and page indexes, a position byte array, the font
 * size, the record time as a string, and the bookmark text. The getters and setters do no checks,
 * and setPos keeps the array reference it is given.
 */
package com.zalratec.Entity;

import java.io.Serializable;

public class BookMark implements Serializable {

	/**
	 * A fixed ID keeps earlier serialized copies readable while the fields stay compatible;
	 * changing it makes those copies fail to deserialize.
	 */
	private static final long serialVersionUID = -2204522876324166215L;
	int indexOfSection; // 章节index
	int indexOfPage; // 页Index
	byte[] pos;
	float fontsize;
	String timeOfRecord;
	String text;

	public byte[] getPos() {
		return pos;
	}

	public void setPos(byte[] pos) {
		this.pos = pos;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIndexOfSection() {
		return indexOfSection;
	}

	public void setIndexOfSection(int indexOfSection) {
		this.indexOfSection = indexOfSection;
	}

	public int getIndexOfPage() {
		return indexOfPage;
	}

	public void setIndexOfPage(int indexOfPage) {
		this.indexOfPage = indexOfPage;
	}

	public float getFontsize() {
		return fontsize;
	}

	public void setFontsize(float fontsize) {
		this.fontsize = fontsize;
	}

	public String getTimeOfRecord() {
		return timeOfRecord;
	}

	public void setTimeOfRecord(String timeOfRecord) {
		this.timeOfRecord = timeOfRecord;
	}
}
