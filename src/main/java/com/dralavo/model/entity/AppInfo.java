/*
 * Serializable record of one app entry; every field is public and mutable.
 */
package com.dralavo.model.entity;

import java.io.Serializable;

public class AppInfo implements Serializable {

    public int    position;
    public String isDownload;
    public String appId;
    public String pck;
    public String giveReadpoint;
}
