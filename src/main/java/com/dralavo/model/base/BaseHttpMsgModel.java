/*
 * Base for response models: inherits pasalXml and toXml from BaseModel, and adds four status
 * fields, all kept as strings and shared by every subclass and shown by toString.
 */
package com.dralavo.model.base;

/**
 * 请求返回model的基类
 */
public class BaseHttpMsgModel extends BaseModel {
    public  String isSuccess;
    public  String responseCode;
    public  String resultMessage;
    public  String version;


    @Override
    public String toString() {
        return "BaseHttpMsgModel{" +
                "isSuccess='" + isSuccess + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
