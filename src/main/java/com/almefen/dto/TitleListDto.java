/*
 * Carries one entry of a title list: display fields, ad identifiers, share texts, two time values
 * and a set of integer type codes. The only real logic is in two getters. getDateTime turns the
 * stored dateTime string into display text through DateUtil.getDayTime, while getDateTimeString
 * returns the raw value. getLocalDateTime replaces a missing local time with "0" and writes that
 * back to the field.
 */
package com.almefen.dto;

import com.almefen.view.rebuild.utils.DateUtil;

import java.io.Serializable;

public class TitleListDto implements Serializable {
	/**
	 * Type codes for an entry, covering 0 through 11 with no gaps or repeats. Nothing in this
	 * class reads them.
	 */
	public static final int MESSAGE_SIMPLETITLE = 2,
			MESSAGE_IMAGETITLE = 3, MESSAGE_PICTITLE = 4,
			MESSAGE_WEIBO = 5,

			MESSAGE_BBS = 6, MESSAGE_BBSLIST = 7,
			MESSAGE_WEB_URL = 8,

			MESSAGE_CONTENT = 0, MESSAGE_WEB = 1,
			MESSAGE_CHANNEL = 9, MESSAGE_QIUSHIBAIKE = 10, MESSAGE_WEIZHANGCHAXUN = 11;
	/**
	 * Fixed so that serialized objects stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -5740315803231589365L;

	private String adchannelid, adcontentid, adtype;
	private int assignShare;

	private String channelTypeId ;

	/**
	 * getDateTime parses dateTime with Long.parseLong, so when present it must be a whole number
	 * in decimal text.
	 */
	private String content, dateTime;
	private String description;

	private int id;
	private String isread, pic, shareSinaWeibo;
	private String shareWeiXinFriendCircle;
	private String shareWeiXinFriends;
	private String title;
	private String typeid, url;

	private String originalurl;//原文

	/**
	 * Unset ints such as num, id and assignShare read as 0.
	 */
	private int num;
	private String localDateTime ;

	public String getAdchannelid() {
		return adchannelid;
	}

	public String getAdcontentid() {
		return adcontentid;
	}

	public String getAdtype() {
		return adtype;
	}

	public int getAssignShare() {
		return assignShare;
	}

	public String getChannelTypeId() {
		return channelTypeId;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns "" when dateTime is null, empty or the literal text "null". Otherwise it parses the
	 * value as a long and passes it to DateUtil.getDayTime with true as the first argument. A
	 * non-numeric value such as "12:30" makes Long.parseLong throw NumberFormatException, which is
	 * not caught here.
	 */
	public String getDateTime() {
		// The check against the word "null" covers a value that arrived as that text rather than
		// as a real null reference.
		if (dateTime != null && !dateTime.equals("null")
				&& !dateTime.equals("")) {
			return DateUtil.getDayTime(true,
					Long.parseLong(dateTime));
		} else {
			return "";
		}
	}

	/**
	 * Returns the raw stored value with no formatting or checks. Use it when the exact string is
	 * needed, for example to store it again.
	 */
	public String getDateTimeString() {
		return dateTime;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getIsread() {
		return isread;
	}

	/**
	 * This getter has a side effect. The first call on a null or empty value stores "0" in the
	 * field, so from then on the field itself is "0", and a serialized copy carries that value
	 * too.
	 */
	public String getLocalDateTime() {
		if(localDateTime == null || localDateTime.equals("")){
			localDateTime = "0" ;
		}
		return localDateTime;
	}

	public int getNum() {
		return num;
	}

	public String getOriginalurl() {
		return originalurl;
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

	public String getTitle() {
		return title;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getUrl() {
		return url;
	}

	public void setAdchannelid(String adchannelid) {
		this.adchannelid = adchannelid;
	}

	public void setAdcontentid(String adcontentid) {
		this.adcontentid = adcontentid;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
	}

	public void setChannelTypeId(String channelTypeId) {
		this.channelTypeId = channelTypeId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The value is not validated here. Text that is not a decimal long is accepted and fails only
	 * later, inside getDateTime.
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	/**
	 * A null or empty value set here becomes "0" on the next call to getLocalDateTime.
	 */
	public void setLocalDateTime(String localDateTime) {
		this.localDateTime = localDateTime;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOriginalurl(String originalurl) {
		this.originalurl = originalurl;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
