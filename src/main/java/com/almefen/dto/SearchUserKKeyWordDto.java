/*
 * Pairs one page of SearchUserItemDto results with its paging string, so a search response can
 * travel as one serializable object.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

public class SearchUserKKeyWordDto implements Serializable{
    private List<SearchUserItemDto> list;
    private String pagedata;
    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getList.
     */
    public SearchUserKKeyWordDto(List<SearchUserItemDto> list, String pagedata) {
        this.list = list;
        this.pagedata = pagedata;
    }

    public List<SearchUserItemDto> getList() {
        return list;
    }

    public String getPagedata() {
        return pagedata;
    }

    public void setList(List<SearchUserItemDto> list) {
        this.list = list;
    }

    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }
}
