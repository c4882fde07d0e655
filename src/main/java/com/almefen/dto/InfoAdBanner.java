/*
 * Describes one banner advert and lets it act as a ChannelForward.CompoundForwardItem, so
 * forwarding code can read it through the getForward methods. Those methods map onto the stored
 * fields: the forward id is the article id, the forward type id is the channel id and the forward
 * class id is the class id. The forward type and url are returned as stored. The title, the
 * hidden-bottom flag and the parameter map are fixed values rather than fields.
 */
package com.almefen.dto;

import com.almefen.service.ChannelForward;

import java.io.Serializable;
import java.util.HashMap;

public class InfoAdBanner implements ChannelForward.CompoundForwardItem ,Serializable{

    /**
     * Fixed stream id; changing it makes banners serialized earlier unreadable by this class.
     */
    private static final long serialVersionUID = -5393682718602132592L;
    /**
     * Message type codes 0 to 11. The type field is a String, so matching it against these ints
     * needs a conversion first.
     */
    public static final int MESSAGE_CONTENT=0;
    public static final int MESSAGE_WEB=1;
    public static final int MESSAGE_SIMPLETITLE=2;
    public static final int MESSAGE_IMAGETITLE=3;
    public static final int MESSAGE_PICTITLE=4;
    public static final int MESSAGE_WEIBO=5;
    public static final int MESSAGE_BBS=6;
    public static final int MESSAGE_BBSLIST=7;
    public static final int MESSAGE_WEB_URL=8;//app外部填写的链接
    public static final int MESSAGE_CHANNEL=9;
    public static final int MESSAGE_QIUSHIBAIKE = 10;
    public static final int MESSAGE_WEIZHANGCHAXUN = 11;
    private String channelName;//广告名称：
    private String url;// 网址：
    private String pic;
    private String type;
    private String articleId;// 文章id：
    private String channelId;// 栏目id：
    private String classId;// 样式号：
    private String channelTypeId;// 栏目类型id：
    private String interval;// 滚动间隔：
    private int assignShare;// 指定可分享项：
    private String shareWeiXinFriends;
    private String shareWeiXinFriendCircle;
    private String shareSinaWeibo;
    /**
     * Calls only the Object constructor, so every field starts null or 0 until its setter runs.
     */
    public InfoAdBanner() {
        super();
    }
    public String getArticleId() {
        return articleId;
    }
    public int getAssignShare() {
        return assignShare;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getChannelName() {
        return channelName;
    }
    public String getChannelTypeId() {
        return channelTypeId;
    }
    public String getClassId() {
        return classId;
    }
    public String getForwardChannelName() {
        return channelName;
    }
    public String getForwardClassId() {
        return classId;
    }
    /**
     * Returns the article id, so a banner without one forwards with a null id.
     */
    public String getForwardId() {
        return articleId;
    }
    /**
     * Always an empty string, never null, whatever the banner holds.
     */
    public String getForwardTitle() {
        return "";
    }
    public String getForwardType() {
        return type;
    }
    public String getForwardTypeId() {
        return channelId;
    }
    public String getForwardUrl() {
        return url;
    }
    public String getInterval() {
        return interval;
    }
    public String getPic() {
        return pic;
    }
    public String getShareSinaWeibo() {
        return shareSinaWeibo;
    }
    public String getShareWeiXinFriendCircle() {
        return shareWeiXinFriendCircle;
    }
    public String getShareWeiXinFriends() {
        return shareWeiXinFriends;
    }
    public String getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    /**
     * Always 0 for banners; nothing in this class changes it.
     */
    @Override
    public int getForwarIshiddenBottom() {
        return 0;
    }
    /**
     * Always returns null rather than an empty map, so callers must check for null before reading
     * parameters.
     */
    @Override
    public HashMap<String, String> getForwardParams() {
        return null;
    }
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
    /**
     * assignShare is an int and stays 0 when it is never set.
     */
    public void setAssignShare(int assignShare) {
        this.assignShare = assignShare;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }
    public void setClassId(String classId) {
        this.classId = classId;
    }
    public void setInterval(String interval) {
        this.interval = interval;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public void setShareSinaWeibo(String shareSinaWeibo) {
        this.shareSinaWeibo = shareSinaWeibo;
    }
    public void setShareWeiXinFriendCircle(String shareWeiXinFriendCircle) {
        this.shareWeiXinFriendCircle = shareWeiXinFriendCircle;
    }
    public void setShareWeiXinFriends(String shareWeiXinFriends) {
        this.shareWeiXinFriends = shareWeiXinFriends;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUrl(String url) {
        this.url = url;
    }

}
