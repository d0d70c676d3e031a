/*
 * Public-field holder, with no logic, for text fields, bookAllSize, a BookEntity list and
 * redemptionCode.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

import java.util.List;

public class RedemptionEntity extends BaseEntity {
	public String amoun;
	public String text;
	public String title;
	public String time;
	public String bookAllSize;
	public List<BookEntity> books;

	public String redemptionCode;
}
