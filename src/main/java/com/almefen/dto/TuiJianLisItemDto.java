/*
 * Models the recommended list as rows. Each row has a type, a score, raw and formatted date
 * strings, one banner cell and a list of data cells. The cells implement
 * ChannelForward.ForwardItem and expose their forward type, article id, title, channel id and url
 * through its getters. Row fields are stored and returned unchanged. Only the cell's
 * getForwardType does any work, choosing between two fields.
 */
package com.almefen.dto;

import java.util.List;
import java.io.Serializable;
import java.util.HashMap;

import com.almefen.service.ChannelForward;

/** A row of the recommended list: a banner cell or a group of cells; score is the paging cursor. Fields from its readers. */
public class TuiJianLisItemDto implements Serializable {
    private String type;
    private String score;
    private String date;
    /**
     * formatedDate is its own field and nothing here derives it from date, so each must be set
     * separately.
     */
    private String formatedDate;
    /**
     * banner and data start null and keep the references passed to their setters.
     */
    private TuiJianLisItemtCellDto banner;
    private List<TuiJianLisItemtCellDto> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFormatedDate() {
        return formatedDate;
    }

    public void setFormatedDate(String formatedDate) {
        this.formatedDate = formatedDate;
    }

    public TuiJianLisItemtCellDto getBanner() {
        return banner;
    }

    public void setBanner(TuiJianLisItemtCellDto banner) {
        this.banner = banner;
    }

    public List<TuiJianLisItemtCellDto> getData() {
        return data;
    }

    public void setData(List<TuiJianLisItemtCellDto> data) {
        this.data = data;
    }

    /** One cell of a recommended item. */
    public static class TuiJianLisItemtCellDto implements Serializable, ChannelForward.ForwardItem {
        private String type;
        private String articleId;
        private String channelId;
        private String title;
        private String pic;
        private String description;
        private String url;
        /**
         * An optional override of type for forwarding; when left null, getForwardType falls back
         * to type.
         */
        private String forwardType;
        /**
         * A boolean here, unlike the string assignShare of InfoMainListItemDto, so it defaults to
         * false.
         */
        private boolean assignShare;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getForwardType() {
            // Prefers forwardType and falls back to type. Type "2" with forwardType null gives
            // "2", and forwardType "5" gives "5". Because this is also the bean getter of
            // forwardType, reading it never shows that forwardType itself is null.
            return forwardType != null ? forwardType : type;
        }

        public void setForwardType(String forwardType) {
            this.forwardType = forwardType;
        }

        public boolean isAssignShare() {
            return assignShare;
        }

        public void setAssignShare(boolean assignShare) {
            this.assignShare = assignShare;
        }

        /**
         * Cells report fixed values where they hold no field: a hidden-bottom value of 0, an empty
         * channel name and null params.
         */
        public int getForwarIshiddenBottom() { return 0; }
        public String getForwardId() { return articleId; }
        public String getForwardTitle() { return title; }
        public String getForwardChannelName() { return ""; }
        public String getForwardTypeId() { return channelId; }
        public String getForwardUrl() { return url; }
        public HashMap<String, String> getForwardParams() { return null; }
    }
}
