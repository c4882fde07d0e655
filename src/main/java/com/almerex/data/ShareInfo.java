/*
 * A serializable bean of five strings the report service gives for sharing. Each field is set and
 * read only through its plain getter and setter, with no checks, so any field stays null until its
 * setter runs, and a null passed in is stored as given.
 */
package com.almerex.data;

import java.io.Serializable;

/** What the report service gives for sharing. Written from its callers. */
public class ShareInfo implements Serializable {
    private String title;
    private String content;
    private String image;
    private String url;
    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
