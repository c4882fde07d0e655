/*
 * Holds one page of search results as a list of BBSSectionDataDto entries and a pagedata string.
 * Both are set by the only constructor and can be replaced through the setters, and neither is
 * copied or checked.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 搜索结果数据
 */
public class SearchTitleDto implements Serializable{

    private List<BBSSectionDataDto> list;

    private String pagedata;

    public SearchTitleDto(List<BBSSectionDataDto> list, String pagedata) {
        this.list = list;
        this.pagedata = pagedata;
    }

    public List<BBSSectionDataDto> getList() {
        return list;
    }
    public String getPagedata() {
        return pagedata;
    }
    public void setList(List<BBSSectionDataDto> list) {
        this.list = list;
    }
    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }
}
