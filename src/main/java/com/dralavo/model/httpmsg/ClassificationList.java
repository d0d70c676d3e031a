/*
 * Response model for the category tree: a list of Classification groups, each holding a title,
 * hint and Item list. String fields start as empty strings, so they read non-null unless the
 * deserializer writes null.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * 分类列表
 *
 */
public class ClassificationList extends BaseHttpMsgModel {

    /**
     * Has no initializer, so it is null until filled.
     */
    public List<Classification> classificationList;

    @Override
    public String toString() {
        return "ClassificationList{" +
                "classificationList=" + classificationList +
                '}';
    }

    public class Item {
        public String id = "";
        public String name = "";

        @Override
        public String toString() {
            return "Item{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public class Classification {
        public String id = "";
        public String title = "";
        public String hint = "";
        /**
         * Has no initializer, unlike the String fields, so it can be null.
         */
        public List<Item> items;

        @Override
        public String toString() {
            // Prints only title and items; id and hint are left out.
            return "Classification{" +
                    "title='" + title + '\'' +
                    ", items=" + items +
                    '}';
        }
    }
}
