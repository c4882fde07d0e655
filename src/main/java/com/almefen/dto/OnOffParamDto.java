/*
 * Holds the version details and switch values for the app: latest version number, script version,
 * release notes, download link and several yes/no flags. Every flag is a String rather than a
 * boolean, and the class does no parsing, so reading a flag means comparing its text.
 */
package com.almefen.dto;

public class OnOffParamDto {

    /**
     * Fields are public and also have accessors, so a value can be read or changed either way;
     * both paths reach the same field.
     */
    public String versionnum;//最新版本号
    public String versionjs;//js版本
    public String versionmess;//版本介绍

    public String updurl;//apk下载路径
    public String isupd;//是否强制更新
    public String isfvideo;//是否视频推荐版
    public String issea;//是否显示首页搜索
    public String hisfvideo;//历史版本是否显示视频推荐版

    public String getHisfvideo() {
        return hisfvideo;
    }
    public String getIsfvideo() {
        return isfvideo;
    }
    public String getIssea() {
        return issea;
    }
    public String getIsupd() {
        return isupd;
    }
    public String getUpdurl() {
        return updurl;
    }
    public String getVersionjs() {
        return versionjs;
    }
    public String getVersionmess() {
        return versionmess;
    }
    public String getVersionnum() {
        return versionnum;
    }

    public void setHisfvideo(String hisfvideo) {
        this.hisfvideo = hisfvideo;
    }
    public void setIsfvideo(String isfvideo) {
        this.isfvideo = isfvideo;
    }
    public void setIssea(String issea) {
        this.issea = issea;
    }
    public void setIsupd(String isupd) {
        this.isupd = isupd;
    }
    public void setUpdurl(String updurl) {
        this.updurl = updurl;
    }
    public void setVersionjs(String versionjs) {
        this.versionjs = versionjs;
    }
    public void setVersionmess(String versionmess) {
        this.versionmess = versionmess;
    }
    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

}
