package com.almefen.dto;

import java.io.Serializable;

/** A community column of the home reply. Nothing reads its fields yet. */
public class HotColumnDto implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
