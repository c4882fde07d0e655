/*
 * Holds the fields of a default prompt message beyond those of PromptMessageDto: sender uid, post
 * ids, an app URL, event strings and thread data. The constructor passes the shared fields to the
 * superclass, stores the rest and parses the two attachment JSON strings into lists of ImageUrlDto
 * right away. thread_info, thread_first and authenticate_img are not constructor arguments and are
 * filled only by their setters. getPostDetail turns thread_info into a PostDetailModel on demand.
 */
package com.almefen.comet.message.prompt.v3;

import android.text.TextUtils;

import com.almefen.comet.message.prompt.PromptMessageDto;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromptMessageDefaultDto extends PromptMessageDto {

    private static final long serialVersionUID = -8413060154642241704L;

    /**
     * Takes 28 arguments. The first twelve and the final type go to the superclass, and the
     * fifteen in between map one to one onto this class's fields.
     */
    public PromptMessageDefaultDto(int id, int myId, int uid, String eventUserName, String eventAvatar, int count,
                                   String title, String message, long time, long createTime, boolean isRead, int ready,
                                   int senderuid, int articleid, int typeid, int fid, int tid, int pid,
                                   String appurl, String page, String event_replies, String event_views, String event_message,
                                   String event_recommend_add, String event_attachments, String event_bemessage,
                                   String event_beattachments, int type) {
        super(id, myId, uid, eventUserName, eventAvatar, count, title, message, time, createTime, isRead, ready, type);
        this.senderuid = senderuid;
        this.articleid = articleid;
        this.typeid = typeid;
        this.fid = fid;
        this.tid = tid;
        this.pid = pid;
        this.appurl = appurl;
        this.page = page;
        this.event_replies = event_replies;
        this.event_views = event_views;
        this.event_message = event_message;
        this.event_recommend_add = event_recommend_add;
        this.event_attachments = event_attachments;
        this.event_bemessage = event_bemessage;
        this.event_beattachments = event_beattachments;
        // Runs after the two raw strings are assigned. Both lists are never null, because
        // parserImageUrlDto returns a list on every path.
        this.imageUrlListbeattachments = parserImageUrlDto(this.event_beattachments);
        this.imageUrlListattachments = parserImageUrlDto(this.event_attachments);
    }

    /**
     * Turns a JSON array of objects with small, big and isvideo keys into ImageUrlDto entries.
     * Null or empty input gives an empty list. A string that is not a JSON array is printed and
     * gives an empty list. An element that is not an object is skipped by the inner catch, and
     * missing keys become empty strings through optString. For example,
     * [{"small":"a","big":"b"},5] yields one entry with smallUrl a, bigUrl b and an empty isvideo.
     */
    private ArrayList<ImageUrlDto> parserImageUrlDto(String jsonArr) {
        ArrayList<ImageUrlDto> imageUrlList = new ArrayList<ImageUrlDto>();
        if (jsonArr == null) {
            return imageUrlList;
        }
        JSONArray jsonArray;
        try {
            if (jsonArr.equals("")) {
                return imageUrlList;
            }
            jsonArray = new JSONArray(jsonArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    String small = obj.optString("small");
                    String big = obj.optString("big");
                    String isvideo = obj.optString("isvideo");
                    imageUrlList.add(new ImageUrlDto(small, big, isvideo));
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageUrlList;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the PromptMessageDefaultDto
     * that built it.
     */
    public class ImageUrlDto implements Serializable {

        private static final long serialVersionUID = 3199403987515333543L;
        private String smallUrl;
        private String bigUrl;
        private String isvideo;

        public String getIsvideo() {
            return isvideo;
        }

        /**
         * The parameter named posttype is stored as isvideo, and the constructor does the same.
         */
        public void setIsvideo(String posttype) {
            this.isvideo = posttype;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public String getBigUrl() {
            return bigUrl;
        }

        public ImageUrlDto(String smallUrl, String bigUrl, String posttype) {
            this.smallUrl = smallUrl;
            this.bigUrl = bigUrl;
            this.isvideo = posttype;
        }
    }

    /**
     * PromptMessageDefaultBNS uses this uid to pick a fallback name and icon and to decide which
     * isPromptMessage check a message passes.
     */
    private int senderuid;

    private int articleid;

    private int typeid;

    private int fid;

    private int tid;

    private int pid;

    private String appurl;

    private String page;

    private String event_replies;

    private String event_views;

    private String event_message;

    private String event_recommend_add;

    private String event_attachments;

    private String event_bemessage;

    private String event_beattachments;

    /**
     * JSON text that getPostDetail parses into a PostDetailModel.
     */
    private String thread_info;

    private int thread_first;

    private String authenticate_img;

    /**
     * Parsed once in the constructor, this list from event_beattachments and the next from
     * event_attachments.
     */
    private ArrayList<ImageUrlDto> imageUrlListbeattachments;

    private ArrayList<ImageUrlDto> imageUrlListattachments;

    public String getAppurl() {
        return appurl;
    }

    public int getArticleid() {
        return articleid;
    }

    /**
     * Overrides the superclass accessor, so the value given to setAuthenticate_img is returned.
     */
    @Override
    public String getAuthenticate_img() {
        return authenticate_img;
    }

    public String getEvent_attachments() {
        return event_attachments;
    }

    public String getEvent_beattachments() {
        return event_beattachments;
    }

    public String getEvent_bemessage() {
        return event_bemessage;
    }

    public String getEvent_message() {
        return event_message;
    }

    public String getEvent_recommend_add() {
        return event_recommend_add;
    }

    public String getEvent_replies() {
        return event_replies;
    }

    public String getEvent_views() {
        return event_views;
    }

    public int getFid() {
        return fid;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public ArrayList<ImageUrlDto> getImageUrlListattachments() {
        return imageUrlListattachments;
    }

    public ArrayList<ImageUrlDto> getImageUrlListbeattachments() {
        return imageUrlListbeattachments;
    }

    public String getPage() {
        return page;
    }

    public int getPid() {
        return pid;
    }

    public int getSenderuid() {
        return senderuid;
    }

    public int getThread_first() {
        return thread_first;
    }

    public String getThread_info() {
        return thread_info;
    }

    public int getTid() {
        return tid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public void setAuthenticate_img(String authenticate_img) {
        this.authenticate_img = authenticate_img;
    }

    /**
     * Changing the raw string does not re-parse imageUrlListattachments, which was built once in
     * the constructor. The same holds for setEvent_beattachments and its list.
     */
    public void setEvent_attachments(String event_attachments) {
        this.event_attachments = event_attachments;
    }

    public void setEvent_beattachments(String event_beattachments) {
        this.event_beattachments = event_beattachments;
    }

    public void setEvent_bemessage(String event_bemessage) {
        this.event_bemessage = event_bemessage;
    }

    public void setEvent_message(String event_message) {
        this.event_message = event_message;
    }

    public void setEvent_recommend_add(String event_recommend_add) {
        this.event_recommend_add = event_recommend_add;
    }

    public void setEvent_replies(String event_replies) {
        this.event_replies = event_replies;
    }

    public void setEvent_views(String event_views) {
        this.event_views = event_views;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSenderuid(int senderuid) {
        this.senderuid = senderuid;
    }

    public void setThread_first(int thread_first) {
        this.thread_first = thread_first;
    }

    public void setThread_info(String thread_info) {
        this.thread_info = thread_info;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * Parses thread_info again on every call through StringUtil.JsonParseObject. A null or empty
     * thread_info returns null without parsing.
     */
    public PostDetailModel getPostDetail() {
        if (!TextUtils.isEmpty(thread_info)) {
            PostDetailModel information = StringUtil.JsonParseObject(thread_info, PostDetailModel.class);
            return information;
        }
        return null;
    }
}
