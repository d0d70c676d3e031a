/*
 * Carries pulled messages and the time for the next request. Each Msg holds one message's title,
 * time window, text, link and user id. Msg.conversionEntity copies these into a PullMessageEntity,
 * renaming param to url on the way.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.PullMessageEntity;

import java.util.List;

public class PullMessage extends BaseHttpMsgModel {

    public List<Msg> msgs; // json数组
    /**
     * Kept as the raw string, so the caller decides how to parse it.
     */
    public String nextTime; // 下一次请求时间

    @Override
    public String toString() {
        return "PullMessage{" +
                "msgs=" + msgs +
                ", nextTime='" + nextTime + '\'' +
                '}';
    }

    /**
     * Msg is an inner (non-static) class, so each instance is tied to an enclosing PullMessage.
     */
    public class Msg {

        public String title;        // 消息标题
        public String starttime;    // 开始时间
        public String endtime;      // 结束时间
        public String content;      // 消息内容
        public String param;        // 链接地址
        public String userId;       // 用户Id

        @Override
        public String toString() {
            return "Msg{" +
                    "title='" + title + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", content='" + content + '\'' +
                    ", param='" + param + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        /**
         * Builds a fresh entity from the six fields exactly as they are, with no null checks or
         * parsing. An absent value is passed to its setter as null.
         */
        public PullMessageEntity conversionEntity() {
            PullMessageEntity msg = new PullMessageEntity();
            msg.setTitle(title);
            msg.setContent(content);
            msg.setUserId(userId);
            msg.setUrl(param);
            msg.setStarttime(starttime);
            msg.setEndtime(endtime);
            return msg;
        }
    }
}
