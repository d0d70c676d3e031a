/*
 * Carries a set of page addresses and texts, such as pages for adding readpoints, sharing a book,
 * buying chapters, a prize wheel, its results and sign-up. All are strings, and toString prints
 * every field for logging.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class ResourcesInfo extends BaseHttpMsgModel {

    public String addReadpointHtml; // 添加阅点
    public String sharePageUrl; // 分享书籍
    public String bookChapterUrl; // 购买章节
    public String drawUrl; // 转盘抽奖
    public String sinaSignUpUrl; // 新浪注册
    public String drawLogUrl; // 获奖结果
    public String qqSignUpUrl; // QQ注册
    public String userSpecialTopic; // 用户专题
    public String readpointDescription; // 阅点描述
    public String userReadpoint; // 用户阅点
    /**
     * registerUrl and transactionUrl have the same names as the agreement URLs in
     * RegisterProtocol.
     */
    public String registerUrl;
    public String transactionUrl;

    @Override
    public String toString() {
        return "ResourcesInfo{" +
                "addReadpointHtml='" + addReadpointHtml + '\'' +
                ", sharePageUrl='" + sharePageUrl + '\'' +
                ", bookChapterUrl='" + bookChapterUrl + '\'' +
                ", drawUrl='" + drawUrl + '\'' +
                ", sinaSignUpUrl='" + sinaSignUpUrl + '\'' +
                ", drawLogUrl='" + drawLogUrl + '\'' +
                ", qqSignUpUrl='" + qqSignUpUrl + '\'' +
                ", userSpecialTopic='" + userSpecialTopic + '\'' +
                ", readpointDescription='" + readpointDescription + '\'' +
                ", userReadpoint='" + userReadpoint + '\'' +
                ", registerUrl='" + registerUrl + '\'' +
                ", transactionUrl='" + transactionUrl + '\'' +
                '}';
    }
}
