/*
 * Holds one home-page activity as six strings, each stored by its setter and returned unchanged by
 * its getter.
 */
package com.almefen.dto;

import java.io.Serializable;

/** A community event of the home page. Fields from its readers. */
public class HotActivityDto implements Serializable {
    private String type;
    /**
     * articleId and channelId are kept as strings, so no numeric check is made on them.
     */
    private String articleId;
    private String channelId;
    private String title;
    private String pic;
    /**
     * pic3 is a separate field from pic: setting one leaves the other as it was, and any field
     * never set stays null.
     */
    private String pic3;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }
}
