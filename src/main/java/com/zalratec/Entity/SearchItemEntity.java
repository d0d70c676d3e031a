/*
 * Plain holder for one search hit: the book title, the text around the keyword, and where it was
 * found.
 */
package com.zalratec.Entity;

public class SearchItemEntity {
    /**
     * 书籍标题
     */
    public String mTitle;
    /**
     * 搜索到关键字的原始文本
     */
    public String mText;
    /**
     * 章节索引
     */
    public int mSectionIndex;
    /**
     * 当前章节页码
     */
    public int mSectionPage;

    public SearchItemEntity(String title, String text, int sectionIndex, int sectionPage)
    {
        mTitle = title;
        mText = text;
        mSectionIndex = sectionIndex;
        mSectionPage = sectionPage;
    }
}
