/*
 * Public-field holder pairing a TitleInfo header with type, title, bookAllSize and a BookEntity
 * list.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

import java.util.List;

public class TopialInfoEntity extends BaseEntity
{
  public TitleInfo titleInfo;
  public String type;
  public String title;
  public String bookAllSize;
  public List<BookEntity> books;
  
  /**
   * An inner class, not static, so each TitleInfo instance needs an enclosing TopialInfoEntity.
   */
  public class TitleInfo
  {
    public String title;
    public String text;
    public String time;
  }
}
