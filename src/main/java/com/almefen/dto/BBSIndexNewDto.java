/*
 * Holds one forum menu or index entry as mutable string fields and also serves it through the
 * ChannelForward.ForwardItem getters, so forwarding code can read it like any other forward
 * target. Most forward getters pass a plain field straight through: type, articleId, title and
 * appUrl. forwardTypeId and forwardChannelName are optional overrides that fall back to channelId
 * and channelName while unset. The hidden-bottom value is fixed at 0 and the forward params at
 * null, with no field behind either.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.HashMap;

import com.almefen.service.ChannelForward;

/** A forum menu / index entry (menuforum reply): what it opens (type 7 = a forum, channelId its fid) and how it shows. Fields from its readers. */
public class BBSIndexNewDto implements Serializable, ChannelForward.ForwardItem {
    /**
     * Read by both getType and getForwardType, so setting it changes the forward type as well.
     */
    private String type;
    /**
     * Read by getForwardId as well, so the article id doubles as the forward id.
     */
    private String articleId;
    private String channelId;
    private String channelName;
    private String title;
    private String pic;
    private String description;
    private String datetime;
    /**
     * Also returned by getForwardUrl; no separate forward address field exists.
     */
    private String appUrl;
    /**
     * Optional override for getForwardTypeId; while it is null, channelId is used instead.
     */
    private String forwardTypeId;
    private String forwardChannelName;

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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getForwardTypeId() {
        // Falls back to channelId while no forward type id is set. For example, with channelId
        // "12" and no setForwardTypeId call this returns "12"; setting the override back to null
        // restores that fallback.
        return forwardTypeId != null ? forwardTypeId : channelId;
    }

    public void setForwardTypeId(String forwardTypeId) {
        this.forwardTypeId = forwardTypeId;
    }

    public String getForwardChannelName() {
        // Uses the same fallback rule as getForwardTypeId: it returns channelName until a non-null
        // forward channel name is set.
        return forwardChannelName != null ? forwardChannelName : channelName;
    }

    public void setForwardChannelName(String forwardChannelName) {
        this.forwardChannelName = forwardChannelName;
    }

    /**
     * Fixed at 0 for every entry; no field or setter changes it.
     */
    public int getForwarIshiddenBottom() { return 0; }
    public String getForwardType() { return type; }
    public String getForwardId() { return articleId; }
    public String getForwardTitle() { return title; }
    public String getForwardUrl() { return appUrl; }
    /**
     * Callers receive null here, not an empty map, so they must check before iterating.
     */
    public HashMap<String, String> getForwardParams() { return null; }
}
