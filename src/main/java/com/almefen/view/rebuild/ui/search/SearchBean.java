/*
 * A plain mutable bean for one set of search results: a city list, a main list of PostDetailModel
 * entries, a flag for the city list, and a page string, each read and written only through its own
 * getter and setter.
 */
package com.almefen.view.rebuild.ui.search;

import com.almefen.view.rebuild.model.PostDetailModel;

import java.util.List;

public class SearchBean {
    private List<PostDetailModel> cityList;
    private List<PostDetailModel> list;
    /**
     * Starts false, so isCityListState reports false until setCityListState is called.
     */
    private boolean cityListState = false;
    private String pageData;

    public List<PostDetailModel> getCityList() {
        return cityList;
    }

    public List<PostDetailModel> getList() {
        return list;
    }

    public String getPageData() {
        return pageData;
    }

    public boolean isCityListState() {
        return cityListState;
    }

    public void setCityList(List<PostDetailModel> cityList) {
        this.cityList = cityList;
    }

    public void setCityListState(boolean cityListState) {
        this.cityListState = cityListState;
    }

    public void setList(List<PostDetailModel> list) {
        this.list = list;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }

}
