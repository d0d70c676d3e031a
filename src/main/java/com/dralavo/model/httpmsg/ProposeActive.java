/*
 * Wraps the list of Painfo items from one reply. toString prints the list through each Painfo's
 * own toString.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

public class ProposeActive extends BaseHttpMsgModel {

    public List<Painfo> content; // json数组

    @Override
    public String toString() {
        return "ProposeActive{" +
                "content=" + content +
                '}';
    }
}
