/*
 * Holds one post record as a mutable, Serializable bean of strings, ints and lists, with three
 * nested holder types for a location, custom styling and a scene tag. Values enter through the
 * setters, from callers or from a JSON parser such as fastjson, whose @JSONField annotations it
 * carries, and leave unchanged through the getters. No method validates, converts or copies
 * anything. Where a JSON key differs from the Java field name, a @JSONField annotation carries the
 * key. The fields share no state beyond the object itself, and the accessors can be called in any
 * order.
 */
package com.almefen.view.rebuild.model.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts at null, or at 0 for the int fields, so a record built from JSON that lacks a
 * key reports that default. Callers reading lists such as attachments, comments or tags must allow
 * for null.
 */
public class PlistBean implements Serializable {
    private String pid;          //帖id
    private String tid;          //主题id
    private String author;       //作者
    private String authorid;     //作者id
    private String status;
    private String dbdateline;   //格式化后的发帖时间
    private String recommend_add; //劵
    private String message;
    private String grouptitle;   //职位
    private String gender;
    /**
     * Binds the lowercase JSON key wxurl to this camel-case field. The same pattern holds for
     * circleName, sceneTags and the share fields below, so renaming the Java field leaves the key
     * it binds to unchanged.
     */
    @JSONField(name = "wxurl")
    private String wxUrl;        //微小信分享
    /**
     * Primitive int, as are number, things_around_status and shareTimes, so an absent value reads
     * as 0 rather than null, and callers cannot tell a real 0 from a missing one.
     */
    private int indexIconStatus;
    private String showtype;
    private String displayorder;
    private String anonymous;
    private UserModel.Authenticate authenticate;
    private String groupicon;
    private String groupcolor;
    private String groupLevel;
    private String video;         //视频地址
    private String telphoneMarker;//联系方式
    /**
     * Stays null unless set. Coordinate keeps both parts as strings, so any numeric parsing is
     * left to the reader.
     */
    private Coordinate coordinate;   //坐标

    /**
     * The list is stored and returned by reference, as with every list field here, so changes made
     * through a getter's result show up in this bean.
     */
    private List<PostDetailModel.AttachmentsBean> attachments;  //图片
    private String appurl;         //分享应用宝地址
    private String source;
    private String groupid;
    private String dbdateline2;
    /**
     * The field shares its name with the nested type Individualization. In expressions inside this
     * class the name resolves to the field, which is why setIndividualization can assign it
     * without this.
     */
    private Individualization Individualization;    //活动自定义样式
    private String vote;
    private String subject;
    private int number;
    private String desc;
    private String repmessage;     //答案
    private String postmessage;
    private String ratelog;
    private String realavatar;      //头像
    private List<CommentBean> comments;
    private int things_around_status;
    private String things_reason;
    private List<String> medals;
    private String address;
    private String tip;

    private List<PostDetailModel.TagsBean> tags;
    @JSONField(name = "circlename")
    private String circleName;

    /**
     * Binds the key scene_tags to a nested SceneTag object rather than a string.
     */
    @JSONField(name = "scene_tags")
    private SceneTag sceneTags;

    private List<PostDetailModel.Vote> votels;
    @Deprecated
    private List<PostDetailModel.UserBean> user; //废弃

    /**
     * The three share fields bind to the keys shareimg, sharedesc and sharetitle. Note that
     * shareMsg binds to sharedesc, not to a key derived from its own name.
     */
    @JSONField(name = "shareimg")
    private String shareImg;          //微信分享图片
    @JSONField(name = "sharedesc")
    private String shareMsg;          //微信分享内容
    @JSONField(name = "sharetitle")
    private String shareTitle;        //微信分享标题

    /**
     * Declared ahead of the shareTimes field it reads. Java lets a method use a field declared
     * later in the class, so this order has no effect.
     */
    public int getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    /**
     * Binds the lowercase key sharetimes.
     */
    @JSONField(name = "sharetimes")
    private int shareTimes;          //分享次数

    /**
     * Every getter below returns the field as stored, with no copy, trim or default, so a string
     * that was never set comes back null.
     */
    public String getAddress() { return address;}
    public String getAnonymous() { return anonymous;}
    public String getAppurl() { return appurl; }
    public List<PostDetailModel.AttachmentsBean> getAttachments() { return attachments;}
    public String getAuthor() { return author; }
    public String getAuthorid() { return authorid; }
    public UserModel.Authenticate getAuthenticate() { return authenticate; }
    public String getCircleName() { return circleName; }
    public List<CommentBean> getComments() {
        return comments;
    }
    public Coordinate getCoordinate() { return coordinate; }
    public String getDbdateline() {
        return dbdateline;
    }
    public String getDbdateline2() {return dbdateline2;}
    public String getDesc() {
        return desc;
    }
    public String getDisplayorder() { return displayorder; }
    public String getGender() { return gender; }
    public String getGroupLevel() {
        return groupLevel;
    }
    public String getGroupcolor() { return groupcolor; }
    public String getGroupicon() { return groupicon; }
    public String getGroupid() { return groupid; }
    public String getGrouptitle() { return grouptitle;}
    public int getIndexIconStatus() { return indexIconStatus; }
    /**
     * Here Individualization names the field, while the same word in the return type names the
     * nested class.
     */
    public Individualization getIndividualization() { return Individualization; }
    public List<String> getMedals() {
        return medals;
    }
    public String getMessage() { return message; }
    public int getNumber() { return number; }
    public String getPid() { return pid; }
    public String getPostmessage() { return postmessage; }
    public String getRatelog() { return ratelog; }
    public String getRealavatar() { return realavatar; }
    public String getRecommend_add() { return recommend_add; }
    public String getRepmessage() { return repmessage; }
    public String getSource() { return source;}
    public String getStatus() { return status; }
    public String getShowtype() { return showtype; }
    public String getSubject() {
        return subject;
    }
    public List<PostDetailModel.TagsBean> getTags() { return tags; }
    public String getTelphoneMarker() { return telphoneMarker; }
    @Deprecated
    public List<PostDetailModel.UserBean> getUser() { return user; }
    public String getTid() {
        return tid;
    }
    public String getTip() { return tip; }
    public String getVideo() { return video; }
    public String getVote() { return vote; }
    public List<PostDetailModel.Vote> getVotels() { return votels; }

    public SceneTag getSceneTags() {
        return sceneTags;
    }

    public int getThings_around_status() { return things_around_status; }
    public String getThings_reason() { return things_reason; }

    public String getWxUrl() { return wxUrl; }
    public String getShareImg() { return shareImg; }
    public String getShareMsg() { return shareMsg; }
    public String getShareTitle() { return shareTitle; }

    /**
     * Every setter stores its argument as given, including null, and checks nothing. A later call
     * simply overwrites the earlier value.
     */
    public void setAddress(String address) { this.address = address; }
    public void setAnonymous(String anonymous) { this.anonymous = anonymous; }
    public void setAppurl(String appurl) { this.appurl = appurl; }
    public void setAttachments(List<PostDetailModel.AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setAuthor(String author) { this.author = author; }
    public void setAuthorid(String authorid) { this.authorid = authorid; }
    public void setAuthenticate(UserModel.Authenticate authenticate) { this.authenticate = authenticate; }
    public void setCircleName(String circleName) { this.circleName = circleName; }
    public void setComments(List<CommentBean> comments) { this.comments = comments; }
    public void setCoordinate(Coordinate coordinate) { this.coordinate = coordinate; }
    public void setDbdateline(String dbdateline) { this.dbdateline = dbdateline; }
    public void setDbdateline2(String dbdateline2) { this.dbdateline2 = dbdateline2; }

    public void setDesc(String desc) { this.desc = desc; }
    public void setDisplayorder(String displayorder) { this.displayorder = displayorder; }
    public void setGender(String gender) { this.gender = gender; }
    public void setGroupLevel(String level) { this.groupLevel = level; }
    public void setGroupicon(String groupicon) { this.groupicon = groupicon; }
    public void setGroupcolor(String groupcolor) { this.groupcolor = groupcolor; }
    public void setGroupid(String groupid) { this.groupid = groupid; }
    public void setGrouptitle(String grouptitle) { this.grouptitle = grouptitle; }
    public void setIndexIconStatus(int indexIconStatus) { this.indexIconStatus = indexIconStatus; }
    /**
     * Assigns the field without this because the parameter is spelled with a lowercase i. If the
     * parameter were renamed to Individualization, this line would assign the parameter to itself
     * and the field would stay null.
     */
    public void setIndividualization(Individualization individualization) {
        Individualization = individualization;
    }
    public void setMedals(List<String> medals) { this.medals = medals; }
    public void setMessage(String message) { this.message = message; }
    public void setNumber(int number) { this.number = number; }
    public void setPid(String pid) { this.pid = pid; }
    public void setPostmessage(String postmessage) { this.postmessage = postmessage; }
    public void setRatelog(String ratelog) { this.ratelog = ratelog; }
    public void setRealavatar(String realavatar) { this.realavatar = realavatar; }
    public void setRecommend_add(String recommendAdd) { this.recommend_add = recommendAdd; }
    public void setRepmessage(String repmessage) { this.repmessage = repmessage; }
    public void setSceneTags(SceneTag sceneTags) { this.sceneTags = sceneTags; }
    public void setShareImg(String shareImg) { this.shareImg = shareImg; }
    public void setShareMsg(String shareMsg) { this.shareMsg = shareMsg; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public void setShowtype(String showtype) { this.showtype = showtype; }
    public void setSource(String source) { this.source = source; }
    public void setStatus(String status) { this.status = status; }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setTags(List<PostDetailModel.TagsBean> tags) { this.tags = tags; }
    public void setTelphoneMarker(String telphone) { this.telphoneMarker = telphone; }
    public void setThings_around_status(int things_around_status) {
        this.things_around_status = things_around_status;
    }
    public void setThings_reason(String things_reason) { this.things_reason = things_reason; }
    public void setTid(String tid) { this.tid = tid; }
    public void setTip(String tip) { this.tip = tip; }
    @Deprecated
    public void setUser(List<PostDetailModel.UserBean> user) { this.user = user ; }
    public void setVideo(String video) { this.video = video; }
    public void setVote(String vote) { this.vote = vote; }
    public void setVotels(List<PostDetailModel.Vote> votels) { this.votels = votels; }
    public void setWxUrl(String wxUrl) { this.wxUrl = wxUrl; }

    /**
     * Keeps latitude and longitude as raw strings, so an empty or malformed value is kept as is.
     * It implements Serializable so that it does not block Java serialization of the PlistBean
     * holding it.
     */
    public static class Coordinate implements Serializable {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }

    /**
     * Plain holder of three strings, read through the same get and set pattern. No value is
     * checked, so a color string passes on in whatever format it arrived.
     */
    public static class Individualization implements Serializable {
        private String img;
        private String color;
        private String title;

        public String getColor() {
            return color;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    public static class SceneTag implements Serializable{
        @JSONField(name = "tagname")
        private String tagName;
        @JSONField(name = "tagpic")
        private String tagPic;
        @JSONField(name = "tagurl")
        private String tagUrl;
        @JSONField(name = "tagdesc")
        private String tagDesc;
        @JSONField(name = "tagviews")
        private String tagViews;
        @JSONField(name = "tagreplies")
        private String tagReplies;

        public String getTagDesc() {
            return tagDesc;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagPic() {
            return tagPic;
        }

        public String getTagReplies() {
            return tagReplies;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public String getTagViews() {
            return tagViews;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagPic(String tagPic) {
            this.tagPic = tagPic;
        }

        public void setTagReplies(String tagReplies) {
            this.tagReplies = tagReplies;
        }

        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }

        public void setTagViews(String tagViews) {
            this.tagViews = tagViews;
        }
    }
}
