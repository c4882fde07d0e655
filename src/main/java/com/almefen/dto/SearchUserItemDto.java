/*
 * Holds one user entry from a user search result as plain strings, and is serializable so an entry
 * can be passed whole. The constructor sets most values, the getters read them back, and each
 * setter replaces a single field.
 */
package com.almefen.dto;

import java.io.Serializable;

public class SearchUserItemDto implements Serializable {
    /**
     * This is not among the constructor's parameters, so it stays null until setGroupIcon is
     * called.
     */
    String groupIcon;
    /**
     * These fields have no access modifier, so other classes in com.almefen.dto can read and write
     * them directly without going through the accessors.
     */
    String authorid;
    String username;
    String groupid;
    String groupLevel;
    String groupColor;
    String groupTitle;
    String avatar;

    /**
     * Fills every field except groupIcon. The arguments are stored as given, with no null or
     * format checks.
     */
    public SearchUserItemDto(String authorid, String username, String groupid, String groupLevel, String groupColor, String groupTitle, String avatar) {
        this.authorid = authorid;
        this.username = username;
        this.groupid = groupid;
        this.groupLevel = groupLevel;
        this.groupColor = groupColor;
        this.groupTitle = groupTitle;
        this.avatar = avatar;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGroupColor() {
        return groupColor;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupLevel() {
        return groupLevel;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getUsername() {
        return username;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
