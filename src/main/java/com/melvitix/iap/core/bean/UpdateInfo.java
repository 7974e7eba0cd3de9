/*
 * Holds one release's update details as strings: version, download URL, file size, MD5 digest,
 * release notes and release date. It is Serializable but declares no serialVersionUID, so the JVM
 * computes one from the class shape. Adding or changing fields or methods can then make previously
 * serialized instances unreadable.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private String version;
    private String url;
    /**
     * File size is a string, so any size arithmetic needs parsing first.
     */
    private String fileSize;//文件大小
    private String md5;
    private String notes;//更新日志
    private String releaseDate;//发布时间

    //Getter,Setter
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }


}
