/*
 * Plain holder with a title, a pageAllSize string and a BookEntity list.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

import java.util.List;

public class RankListEntity extends BaseEntity {
	public String pageAllSize;
	public String title;
	public List<BookEntity> rankbook;
}
