package com.almerex.data;

import java.io.Serializable;

/** An entry of the report lists (its content arrives in the hidden-string form). Written from its callers. */
public class NewsItem implements Serializable {
    private String id;
    private String content;
    private String photo;
    private String appuid;
    private String statename;
    private String pagenums;

    public String getAppuid() {
        return appuid;
    }

    public void setAppuid(String appuid) {
        this.appuid = appuid;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    /** The page count of the reply this item came in. */
    public String getPagenums() {
        return pagenums;
    }

    public void setPagenums(String pagenums) {
        this.pagenums = pagenums;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
