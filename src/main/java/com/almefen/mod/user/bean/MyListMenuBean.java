/*
 * Holds the display settings for one row of a list menu: an int `res`, a title, tip text, an int
 * type, and flags for a 10dp line, an arrow, a red dot, a tip and a switch with its on/off state.
 * Every setter returns this, so a row can be built in one chained expression.
 */
package com.almefen.mod.user.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MyListMenuBean implements Serializable {
    /**
     * Defaults to 0 when never set, as does type.
     */
    private int res;

    private String tip;

    private String title;

    private int type;

    private boolean isShowLine10dp;

    /**
     * 是否显示箭头，默认显示
     */
    private boolean isShowMore = true;

    /**
     * Unlike isShowMore, this starts false and must be turned on explicitly.
     */
    private boolean isShowRedDot;

    /**
     * 是否显示开关
     */

    private boolean isShowSwitch = false;

    /**
     * 开关是否打开
     */
    private boolean isSwitchOpen = false;

    private boolean isShowTip;

    public int getRes() {
        return res;
    }

    /**
     * Returning this allows chains such as new MyListMenuBean().setTitle(t).setShowMore(false),
     * which yields a row whose arrow flag is false.
     */
    public MyListMenuBean setRes(int res) {
        this.res = res;
        return this;
    }

    public String getTip() {
        return tip;
    }

    public MyListMenuBean setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MyListMenuBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getType() {
        return type;
    }

    public MyListMenuBean setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isShowLine10dp() {
        return isShowLine10dp;
    }

    public MyListMenuBean setShowLine10dp(boolean showLine10dp) {
        isShowLine10dp = showLine10dp;
        return this;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public MyListMenuBean setShowMore(boolean showMore) {
        isShowMore = showMore;
        return this;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public MyListMenuBean setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
        return this;
    }

    public boolean isShowSwitch() {
        return isShowSwitch;
    }

    public MyListMenuBean setShowSwitch(boolean showSwitch) {
        isShowSwitch = showSwitch;
        return this;
    }

    public boolean isSwitchOpen() {
        return isSwitchOpen;
    }

    /**
     * The open state is stored apart from isShowSwitch, so setting it true does not make the
     * switch visible.
     */
    public MyListMenuBean setSwitchOpen(boolean switchOpen) {
        isSwitchOpen = switchOpen;
        return this;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public MyListMenuBean setShowTip(boolean showTip) {
        isShowTip = showTip;
        return this;
    }
}
