/*
 * Holds one tag text with only a getter and setter; BookEntity and BookDetails keep these in
 * lists.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

public class BookLabelEntity extends BaseEntity {
    private String tagContent;

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }
}
