/*
 * Gives subclasses XML mapping of their own fields through helpers made fresh per call: pasalXml
 * fills this instance, is synchronized on it, and logs any exception and returns false instead of
 * throwing, while toXml renders the instance back.
 */
package com.dralavo.model.base;

import com.dralavo.common.serializer.XmSerializeHelper;
import com.dralavo.common.serializer.XmlUnSerializeHelper;
import com.dralavo.common.utils.LogUtil;

/**
 * 继承基类，并能进行序列化和反序列化
 *
 */

public class BaseModel {


    /**
     * 解析xml字符串到model中
     */
    public synchronized boolean pasalXml(String xml) {
        boolean isSucess;
        try {
            new XmSerializeHelper().xmlToBean(xml,this);
            isSucess = true;
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
            isSucess = false;
        }
        return isSucess;
    }


    /**
     * 序列化成xml字符串
     */
    public String toXml(){
         return  new XmlUnSerializeHelper().beanToXml(this);
    }

}
