package com.almefen.view.rebuild.model;

import java.io.Serializable;

/**
 * One tab of the home page (server config tabdata): type (HomeAty.PAGE_TYPE_*), name, url of list and
 * web tabs, title colours.
 */
public class HomePageTabBean implements Serializable {

    private int type;
    private String name;
    private String url;
    private String color;
    private String select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
