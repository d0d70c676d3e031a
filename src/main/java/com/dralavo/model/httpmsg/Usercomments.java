/*
 * Carries user comments: the total as a boxed Integer, which may be null, and the comment list. It
 * implements Serializable for Java serialization.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.io.Serializable;
import java.util.List;

public class Usercomments extends BaseHttpMsgModel implements Serializable {

    public Integer pageAllSize;  // 评论总数
    public List<Comment> usercomments; // json数组

    @Override
    public String toString() {
        return "Usercomments{" +
                "pageAllSize=" + pageAllSize +
                ", usercomments=" + usercomments +
                '}';
    }
}
