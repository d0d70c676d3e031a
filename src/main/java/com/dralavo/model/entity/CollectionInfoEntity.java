/*
 * Carries five client and device descriptors as public strings, null until assigned; toString
 * joins them into one bracketed line, printing null for any field never set.
 */
package com.dralavo.model.entity;

/**
 * Description:收集数据
 */
public class CollectionInfoEntity {
    public String clientVersion;//客户端版本号
    public String networkType;//网络类型
    public String phoneModel;//移动设备型号
    public String operator;//运营商
    public String resolution;//分辨率


    public CollectionInfoEntity() {
    }

    @Override
    public String toString() {
        return "CollectionInfo [clientVersion=" + clientVersion
                + ", networkType=" + networkType + ", phoneModel=" + phoneModel
                + ", operator=" + operator + ", resolution=" + resolution
                + "]";
    }



}
