/*
 * Response model for a page of downloadable apps, with the list of entries and the page size. Apps
 * is a non-static inner class, so each entry belongs to an enclosing AppInfos instance.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * 获得的app列表
 */
public class AppInfos extends BaseHttpMsgModel {

    public
    List<Apps> appDownloads;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    public
    int pageSize;

    @Override
    public String toString() {
        return "AppInfos{" +
                "appDownloads=" + appDownloads +
                ", pageSize=" + pageSize +
                '}';
    }

    /**
     * One downloadable app entry. Every field is a String, including the read-point amount and the
     * claimed flag, so callers compare or parse text.
     */
    public class Apps {

        public
        String appID;
        public
        String name;
        public
        String downloadUrl;
        public
        String imageUrl;
        public
        String giveReadpoint;
        public
        String isGetReadpoint;
        public
        String packageName;

        @Override
        public String toString() {
            return "App{" +
                    "appID='" + appID + '\'' +
                    ", name='" + name + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", giveReadpoint='" + giveReadpoint + '\'' +
                    ", isGetReadpoint='" + isGetReadpoint + '\'' +
                    ", packageName='" + packageName + '\'' +
                    '}';
        }
    }
}
