/*
 * A plain serializable holder for one book comment, with public String fields. Only the cover
 * image, book name and author also have setters.
 */
package com.dralavo.model.httpmsg;

import java.io.Serializable;

/**
 * 一条书评（书籍评论列表与我的评论列表的项）
 */
public class Comment implements Serializable {

	public String avatar;
	public String date;
	public String commentator;
	public String content;
	public String coverimg;
	public String bookName;
	public String author;
	/**
	 * Counts kept as Strings, as received, not as numbers.
	 */
	public String ding;
	public String cai;

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
