/*
 * An OrmLite entity for a pulled message, stored in the sepreader_message table. It is
 * Serializable so that it can travel in an Intent extra, which MainActivity reads to open the
 * message's url.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 拉取到的推送消息，存于sepreader_message表
 */
@DatabaseTable(tableName = "sepreader_message")
public class PullMessageEntity extends BaseEntity implements Serializable {

	/**
	 * The database assigns this key on insert, so new objects are saved with no id set.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	/**
	 * userId, starttime and endtime can only be set from code, yet they are still columns and are
	 * stored.
	 */
	@DatabaseField
	private String userId;
	@DatabaseField
	private String url;
	@DatabaseField
	private String starttime;
	@DatabaseField
	private String endtime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
