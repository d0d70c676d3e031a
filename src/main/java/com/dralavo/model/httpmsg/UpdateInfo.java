/*
 * Carries update-check data: the newest version, the update notes, the download URL and the
 * interval between checks. updateInterval is a primitive int, so it reads 0 when never assigned.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class UpdateInfo extends BaseHttpMsgModel {

    // 最新版本号
    public String newVer;
    // 更新范围
    public String updateInfo;
    // 更新URL地址
    public String downUrl;
    // 检测更新间隔时间
    public int updateInterval;

    /**
     * updateInterval prints without quotes because it is an int, unlike the string fields.
     */
    @Override
    public String toString() {
        return "UpdateInfo{" +
                "newVer='" + newVer + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", updateInterval=" + updateInterval +
                '}';
    }
}
