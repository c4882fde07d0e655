/*
 * Holds one hot forum topic as plain fields, with a list of the users whose avatars are shown
 * beside it. Counts such as replies and views are kept as strings and are only stored and
 * returned. The class does no parsing or checking, and every field stays null until its setter is
 * called.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/**
 *@Description: 论坛_热门话题
 */
public class HotKeywordsDto implements Serializable {

    private String appurl;
    private String neworhot;
    private String reply;
    private String tag;
    private String tagcls;
    private String tagpic;
    private String top;
    //用户头像信息
    private List<User> user;
    private String views;

    /** 大家在聊's 讨论: the topic's replies. */
    public String getTalkcount() {
        return reply;
    }

    /** 大家在聊's 围观: the topic's views. */
    public String getOnlookerscount() {
        return views;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getNeworhot() {
        return neworhot;
    }

    /**
     * Reads the same field as getTalkcount, so setReply changes both values.
     */
    public String getReply() {
        return reply;
    }

    public String getTag() {
        return tag;
    }

    public String getTagcls() {
        return tagcls;
    }

    public String getTagpic() {
        return tagpic;
    }

    public String getTop() {
        return top;
    }

    public List<User> getUser() {
        return user;
    }

    /**
     * Shares its field with getOnlookerscount, so both always return the same string.
     */
    public String getViews() {
        return views;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setNeworhot(String neworhot) {
        this.neworhot = neworhot;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagcls(String tagcls) {
        this.tagcls = tagcls;
    }

    public void setTagpic(String tagpic) {
        this.tagpic = tagpic;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Static nested, so a User can be built without a HotKeywordsDto instance. It implements
     * Serializable itself because the outer class keeps a List of them, and serializing that list
     * writes each User.
     */
    public static class User implements Serializable{
        private String avatar;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

}
