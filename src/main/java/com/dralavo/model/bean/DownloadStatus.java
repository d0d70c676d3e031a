/*
 * Mutable record of one download's state: position, an int status starting at 0, a progress text,
 * and current and maximum progress counts; nothing here keeps current within maximum.
 */
package com.dralavo.model.bean;

/**
 *自定义下载状态值
 */
public class DownloadStatus {

    public int                 position;
    public int                 status            = 0;
    public String                 downloadProgress ;
    public int                 currentProgess;
    public int                 maxProgess;



    @Override
    public String toString() {
        return "DownloadStatus{" +
                "position=" + position +
                ", status=" + status +
                ", downloadProgress='" + downloadProgress + '\'' +
                ", currentProgess=" + currentProgess +
                ", maxProgess=" + maxProgess +
                '}';
    }
}
