/*
 * Pairs one page of circle sections with a pagedata string that travels with it, set through the
 * constructor or the setters.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子列表数据集合
 */
public class FriendCircleListNewDto implements Serializable {
    private static final long serialVersionUID = -8435970451663941904L;
    private List<FriendCircleSectionDataDto> list;
    private String pagedata;

    /**
     * This is the only constructor, so both values must be passed when the object is built. The
     * list reference is stored as given.
     */
    public FriendCircleListNewDto(List<FriendCircleSectionDataDto> list, String pagedata) {
        this.list = list;
        this.pagedata = pagedata;
    }

    public List<FriendCircleSectionDataDto> getList() {
        return list;
    }

    public void setList(List<FriendCircleSectionDataDto> list) {
        this.list = list;
    }

    public String getPagedata() {
        return pagedata;
    }

    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }
}
