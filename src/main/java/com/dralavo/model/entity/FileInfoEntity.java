/*
 * Describes one file-system entry with public fields; toString prints name, size, date and path
 * but leaves out type and isFile.
 */
package com.dralavo.model.entity;

/**
 *用于放文件信息
 */
public class FileInfoEntity {

    public String fileName;
    public long   fileSize;
    public String lastDate;
    public String path;
    public String type;
    public boolean isFile;

    @Override
    public String toString() {
        return "FileInfo{" + "fileName='" + fileName + '\''
                + ", fileSize='" + fileSize + '\''
                + ", lastDate='" + lastDate + '\'' + ", path='" + path + '\''
                + '}';
    }
}
