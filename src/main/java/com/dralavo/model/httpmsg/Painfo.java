/*
 * Describes one promotional item in a ProposeActive list: a title, text, an interaction type, a
 * Param of target values and an image URL. toString prints every field for logging.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class Painfo extends BaseHttpMsgModel {

    public String title;    // 标题
    public String info;     // 内容
    public String linktype; // 交互类型
    public Param param;     // 参数对象
    {
        imgurl = "";//设置默认值，否则有时imgurl不存在，使用时可能为Null
    }
    public String imgurl;   // 图片地址

    @Override
    public String toString() {
        return "Painfo{" +
                "title='" + title + '\'' +
                ", info='" + info + '\'' +
                ", linktype='" + linktype + '\'' +
                ", param=" + param +
                ", imgurl='" + imgurl + '\'' +
                '}';
    }
}
