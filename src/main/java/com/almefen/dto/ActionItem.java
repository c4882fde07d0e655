package com.almefen.dto;

/**
 * One entry of the SnsPopupWindow (follow / private message): an icon resource and a title.
 * Written from its callers.
 */
public class ActionItem {
    public int mDrawable;
    public CharSequence mTitle;

    public ActionItem(int drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }
}
