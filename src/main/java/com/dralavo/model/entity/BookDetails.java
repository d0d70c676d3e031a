/*
 * Bundles one book with three lists of BookLabelEntity items; all four public fields start null.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

import java.util.List;

/**
 * 用于图书详情
 */

public class BookDetails extends BaseEntity {

   public    BookLabelEntity       book;
   public    List<BookLabelEntity> labelsEntitylist;
   public    List<BookLabelEntity> recentlyBooklist;
   public    List<BookLabelEntity> commentBooklist;
}
