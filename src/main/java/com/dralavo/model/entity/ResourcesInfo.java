/*
 * Public string fields with no logic, holding URL and text values named after sign-up, read
 * points, chapters and sharing pages.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

public class ResourcesInfo extends BaseEntity {
	public String qqSignUpUrl;
	public String sinaSignUpUrl;
	public String readpointDescription;
	public String drawUrl;
	public String drawLogUrl;
	public String addReadpointHtml;
	public String userReadpoint;
	public String bookChapterUrl;
	public String userSpecialTopic;
	public String sharePageUrl;
}
