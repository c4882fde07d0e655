/*
 * Holds one theme record as a Serializable bean: banner and background strings, an int id, a view
 * count, a countdown status and three long time values. Accessors store and return values
 * unchanged and may be called in any order.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

public class ThemeBean implements Serializable {
    private String theme_banner;
    private String theme_bgcolor;
    private int theme_countdown_status;
    /**
     * The three time fields are long, but their setters take int. Any value set through them
     * therefore lies within the int range and is widened without change. Larger values can reach
     * these fields only by another path, such as Java deserialization.
     */
    private long theme_countdown_time;
    private long theme_endtime;
    private int theme_id;
    private long theme_starttime;
    private int theme_views;

    public String getTheme_banner() {
        return theme_banner;
    }

    public String getTheme_bgcolor() {
        return theme_bgcolor;
    }

    public int getTheme_countdown_status() {
        return theme_countdown_status;
    }

    public long getTheme_countdown_time() {
        return theme_countdown_time;
    }

    public long getTheme_endtime() {
        return theme_endtime;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public long getTheme_starttime() {
        return theme_starttime;
    }

    public int getTheme_views() {
        return theme_views;
    }

    public void setTheme_banner(String theme_banner) {
        this.theme_banner = theme_banner;
    }

    public void setTheme_bgcolor(String theme_bgcolor) {
        this.theme_bgcolor = theme_bgcolor;
    }

    public void setTheme_countdown_status(int theme_countdown_status) {
        this.theme_countdown_status = theme_countdown_status;
    }

    public void setTheme_countdown_time(int theme_countdown_time) {
        this.theme_countdown_time = theme_countdown_time;
    }

    public void setTheme_endtime(int theme_endtime) {
        this.theme_endtime = theme_endtime;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public void setTheme_starttime(int theme_starttime) {
        this.theme_starttime = theme_starttime;
    }

    public void setTheme_views(int theme_views) {
        this.theme_views = theme_views;
    }
}
