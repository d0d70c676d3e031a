/*
 * Holds the target values carried by a Painfo (book, product, c and subject ids, a key, a type, a
 * URL and open), all as strings. toString lists every field for logging.
 */
package com.dralavo.model.httpmsg;

public class Param {

    public String bookId;
    public String productId;
    public String cId;
    public String key;
    public String subjectID;
    public String type;
    public String url;
    public String open;

    @Override
    public String toString() {
        return "Param{" +
                "bookId='" + bookId + '\'' +
                ", productId='" + productId + '\'' +
                ", cId='" + cId + '\'' +
                ", key='" + key + '\'' +
                ", subjectID='" + subjectID + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", open='" + open + '\'' +
                '}';
    }
}
