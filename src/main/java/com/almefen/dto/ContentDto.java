package com.almefen.dto;

import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;

import java.io.Serializable;

/**
 * Serializable article DTO. Most accessors are plain, but getContent, getTime, getSource and
 * getLinkcontent transform or default their field, so they may differ from the raw stored value.
 */
public class ContentDto implements Serializable {

	/**
	 * Fixed serialVersionUID: changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7479605498459096125L;
	/**
	 * These constants are not contiguous (there is no 6, 10 or 11), so they cannot serve as dense
	 * array indexes.
	 */
	public static final int MESSAGE_SIMPLETITLE = 2;
	public static final int MESSAGE_IMAGETITLE = 3;
	public static final int MESSAGE_PICTITLE = 4;
	public static final int MESSAGE_WEIBO = 5;
	public static final int COMBOLOCATION = 7;
	public static final int COMBOLEJU = 8;
	public static final int COMBOLETIAN = 9;
	public static final int COMBOTJXUEFULAI = 12;
	private String channeltype;// 新闻频道列表显示类型
	private String typeid;
	private String id;
	public String getOldTypeid() {
		return oldTypeid;
	}

	public void setOldTypeid(String oldTypeid) {
		this.oldTypeid = oldTypeid;
	}

	private String preId;
	private String nextId;
	private String oldTypeid;

	private String title; // 新闻标题
	private String content; // 新闻正文
	private String time; // 新闻发布时间
	private String source; // 新闻来源

	private String linkcontent;// 配图字段

	// 推荐需要用到的属性
	private String prevArticle_articleId;
	private String prevArticle_channelId;
	private String nextArticle_articleId;
	private String nextArticle_channelId;

	private String shareWeiXinFriends;// 微信好友默认分享内容
	private String shareWeiXinFriendCircle;// 微信朋友圈默认分享内容
	private String shareSinaWeibo;// 新浪微博默认分享内容
	private int fromOffdownload = 0;
	// 截取分享作为展开阅读字段分享出去
	private String expandReadString = "";

	private String channelImg;
	private String channelName;
	private String channelDesc;

	// 推广文章的分享内容
	private String shareImageUrl;
	private int assignShare;



	public int getAssignShare() {
		return assignShare;
	}

	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public String getShareWeiXinFriends() {
		return shareWeiXinFriends;
	}

	public void setShareWeiXinFriends(String shareWeiXinFriends) {
		this.shareWeiXinFriends = shareWeiXinFriends;
	}

	public String getShareWeiXinFriendCircle() {
		return shareWeiXinFriendCircle;
	}

	public void setShareWeiXinFriendCircle(String shareWeiXinFriendCircle) {
		this.shareWeiXinFriendCircle = shareWeiXinFriendCircle;
	}

	public String getShareSinaWeibo() {
		return shareSinaWeibo;
	}

	public void setShareSinaWeibo(String shareSinaWeibo) {
		this.shareSinaWeibo = shareSinaWeibo;
	}

	public String getExpandReadString() {
		return expandReadString;
	}

	/**
	 * @return the channeltype
	 */
	public String getChanneltype() {
		return channeltype;
	}

	/**
	 * @param channeltype
	 *            the channeltype to set
	 */
	public void setChanneltype(String channeltype) {
		this.channeltype = channeltype;
	}

	/**
	 * @return the typeid
	 */
	public String getTypeid() {
		return typeid;
	}

	/**
	 * @param typeid
	 *            the typeid to set
	 */
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the preId
	 */
	public String getPreId() {
		return preId;
	}

	/**
	 * @param preId
	 *            the preId to set
	 */
	public void setPreId(String preId) {
		this.preId = preId;
	}

	/**
	 * @return the nextId
	 */
	public String getNextId() {
		return nextId;
	}

	/**
	 * @param nextId
	 *            the nextId to set
	 */
	public void setNextId(String nextId) {
		this.nextId = nextId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		// Writes the stripped text back into the field, so stripping happens once and sticks.
		// After this runs, toString also shows stripped content. A null field stays null.
		if (content != null)
			content = StringUtil.replaceStyleAndScriptTag(content);
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		// A null argument throws NullPointerException here. Every double quote becomes a single
		// quote, e.g. a="b" is stored as a='b'. The quote is not a regex metacharacter, so it is
		// matched literally.
		content = content.replaceAll("\"", "'");
		this.content = content;
	}

	/**
	 * @return the time
	 */
	public String getTimeString() {
		// Returns the raw stored value with no formatting, unlike getTime.
		return time;
	}

	public String getTime() {
		// Appending "000" turns a seconds value into milliseconds as text, e.g. "1500000000"
		// becomes 1500000000000. A null time yields "null000", which fails to parse. Any parse or
		// format failure returns "".
		String time2 = "";
		try {
			time2 = PrettyDateFormat.format2DateTimeString(Long
					.parseLong(time + "000"));
		} catch (Exception e) {
		}

		return time2;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		// Null, empty and whitespace-only sources all fall back to the fixed label. A non-blank
		// source is returned untrimmed.
		if (source == null || source.trim().equals("")) {
			return "未知来源";
		}
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the linkcontent
	 */
	public String getLinkcontent() {
		// Null or blank becomes "", so callers never receive null. A non-blank value is returned
		// untrimmed.
		if (linkcontent == null || linkcontent.trim().equals(""))
			return "";
		return linkcontent;
	}

	/**
	 * @param linkcontent
	 *            the linkcontent to set
	 */
	public void setLinkcontent(String linkcontent) {
		this.linkcontent = linkcontent;
	}

	/**
	 * @return the prevArticle_articleId
	 */
	public String getPrevArticle_articleId() {
		return prevArticle_articleId;
	}

	/**
	 * @param prevArticle_articleId
	 *            the prevArticle_articleId to set
	 */
	public void setPrevArticle_articleId(String prevArticle_articleId) {
		this.prevArticle_articleId = prevArticle_articleId;
	}

	/**
	 * @return the prevArticle_channelId
	 */
	public String getPrevArticle_channelId() {
		return prevArticle_channelId;
	}

	/**
	 * @param prevArticle_channelId
	 *            the prevArticle_channelId to set
	 */
	public void setPrevArticle_channelId(String prevArticle_channelId) {
		this.prevArticle_channelId = prevArticle_channelId;
	}

	/**
	 * @return the nextArticle_articleId
	 */
	public String getNextArticle_articleId() {
		return nextArticle_articleId;
	}

	/**
	 * @param nextArticle_articleId
	 *            the nextArticle_articleId to set
	 */
	public void setNextArticle_articleId(String nextArticle_articleId) {
		this.nextArticle_articleId = nextArticle_articleId;
	}

	/**
	 * @return the nextArticle_channelId
	 */
	public String getNextArticle_channelId() {
		return nextArticle_channelId;
	}

	/**
	 * @param nextArticle_channelId
	 *            the nextArticle_channelId to set
	 */
	public void setNextArticle_channelId(String nextArticle_channelId) {
		this.nextArticle_channelId = nextArticle_channelId;
	}

	/**
	 * @return the fromOffdownload
	 */
	public int getFromOffdownload() {
		return fromOffdownload;
	}

	/**
	 * @param fromOffdownload
	 *            the fromOffdownload to set
	 */
	public void setFromOffdownload(int fromOffdownload) {
		this.fromOffdownload = fromOffdownload;
	}

	public String getChannelDesc() {
		return channelDesc;
	}

	public void setChannelDesc(String channelDesc) {
		this.channelDesc = channelDesc;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public void setChannelImg(String channelImg) {
		this.channelImg = channelImg;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@Override
	public String toString() {
		// Reads fields directly, not through the getters. Content is therefore unstripped unless
		// getContent already ran, time is the raw value, and source may be null. Share and channel
		// fields are left out.
		return "ContentDto [channeltype=" + channeltype + ", typeid=" + typeid
				+ ", id=" + id + ", preId=" + preId + ", nextId=" + nextId
				+ ", oldTypeid=" + oldTypeid + ", title=" + title
				+ ", content=" + content + ", time=" + time + ", source="
				+ source + ", linkcontent=" + linkcontent + ", fromOffdownload="
				+ fromOffdownload + "]";
	}

}
