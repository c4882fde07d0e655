/*
 * Carries one search result: the main post list, a separate city post list, a pageData string kept
 * as given, and a cityListState flag that starts false. Every accessor reads or writes its field
 * directly, with no copying or null checks.
 */
package com.almefen.mod.bbs.bean;

import androidx.annotation.Keep;

import com.almefen.jax.base.bean.PostBean;

import java.io.Serializable;
import java.util.List;

@Keep
public class SearchBean implements Serializable {
    /**
     * The explicit false matches the Java default for a boolean field, so the flag reads false
     * until setCityListState is called.
     */
    private boolean cityListState =false;

    public boolean isCityListState() {
        return cityListState;
    }

    public void setCityListState(boolean cityListState) {
        this.cityListState = cityListState;
    }

    private List<PostBean> list;

    private String pageData;

    private List<PostBean> cityList;

    public List<PostBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<PostBean> cityList) {
        this.cityList = cityList;
    }

    public List<PostBean> getList() {
        return list;
    }

    public void setList(List<PostBean> list) {
        this.list = list;
    }

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
