/*
 * Bundles the data for a list screen: a list of focus images, a list of title entries, and a flag
 * for hiding the focus images.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FoucsData implements Serializable {

    private static final long serialVersionUID = -9033066640185553538L;

    private ArrayList<FocusImg> focusImglist;
    /**
     * The field starts with a capital letter, so setTitleList can assign it without "this".
     */
    private ArrayList<TitleListDto> TitleList;
    /**
     * The boolean accessors are isHiddenFocusImg and setHiddenFocusImg, which drop the "is" from
     * the setter name.
     */
    private boolean isHiddenFocusImg;

    public FoucsData() {

    }

    public ArrayList<FocusImg> getFocusImglist() {
        return focusImglist;
    }

    public ArrayList<TitleListDto> getTitleList() {
        return TitleList;
    }

    public boolean isHiddenFocusImg() {
        return isHiddenFocusImg;
    }

    /**
     * The list is stored by reference; for Java serialization to succeed, its elements must also
     * be serializable.
     */
    public void setFocusImglist(ArrayList<FocusImg> focusImglist) {
        this.focusImglist = focusImglist;
    }

    public void setHiddenFocusImg(boolean isHiddenFocusImg) {
        this.isHiddenFocusImg = isHiddenFocusImg;
    }

    public void setTitleList(ArrayList<TitleListDto> titleList) {
        TitleList = titleList;
    }
}
