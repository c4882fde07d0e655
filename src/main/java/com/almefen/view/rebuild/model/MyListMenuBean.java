/*
 * Describes one row of a line menu: its title, an icon resource id, an optional tip text and
 * display flags for the separator, the more indicator, the tip and a red dot. It also stores an
 * ItemPosition from LineMenuAdapter, which is null until setItemPosition is called. The two
 * convenience constructors fill only the title, icon, separator flag and, in the four-argument
 * form, the tip. Every other field keeps its default.
 */
package com.almefen.view.rebuild.model;

import com.almefen.view.rebuild.base.BaseModel;
import com.almefen.view.rebuild.ui.adapters.LineMenuAdapter;

public class MyListMenuBean extends BaseModel {
    private int res;
    private String title;
    private boolean isShowLine10dp;
    /**
     * This is the only flag that defaults to true, so every row shows the more indicator unless
     * setShowMore(false) is called. The other flags start as false.
     */
    private boolean isShowMore = true;
    /**
     * Defaults to 0 when it is not set through setType.
     */
    private int type;
    private String tip;
    private boolean isShowRedDot;
    private boolean isShowTip;
    private LineMenuAdapter.ItemPosition mItemPosition;

    public MyListMenuBean() {
    }

    /**
     * tip stays null here, and isShowTip stays false.
     */
    public MyListMenuBean(String title, int res, boolean isShowLine10dp) {
        this.title = title;
        this.res = res;
        this.isShowLine10dp = isShowLine10dp;
    }

    /**
     * Setting a tip does not turn on isShowTip, so the row must still call setShowTip(true) if the
     * tip is to be shown.
     */
    public MyListMenuBean(String title, int res, String tip, boolean isShowLine10dp) {
        this.title = title;
        this.res = res;
        this.tip = tip;
        this.isShowLine10dp = isShowLine10dp;
    }

    public LineMenuAdapter.ItemPosition getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(LineMenuAdapter.ItemPosition itemPosition) {
        mItemPosition = itemPosition;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public boolean isShowLine10dp() {
        return isShowLine10dp;
    }

    public void setShowLine10dp(boolean showLine10dp) {
        isShowLine10dp = showLine10dp;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
