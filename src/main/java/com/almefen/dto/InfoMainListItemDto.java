/*
 * Holds one item of the main info list, mostly as strings that are set and read back unchanged. It
 * also serves as a ChannelForward.ForwardItem. The forward getters hand out its type, article id,
 * title, channel name, channel id, url and hidden-bottom value, with no parameter map. Its
 * compareTo orders items by article id, longest id first. Some values exist twice. aId and aid, ad
 * and isad, and column and iscolumn are separate fields that never update each other. typeIcon and
 * isHiddenbottom are each one field reached through more than one getter.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.almefen.service.ChannelForward;

public class InfoMainListItemDto implements Serializable, ChannelForward.ForwardItem, Comparable<InfoMainListItemDto> {
	/**
	 * aId and aid are two distinct fields with their own accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String aId;
	/**
	 * ad and column are booleans kept apart from the string fields isad and iscolumn. Nothing here
	 * derives one from the other, and both booleans default to false.
	 */
	private boolean ad;
	private String aid;
	private String appUrl;
	private String articleId;
	private String assignShare;
	private String author;
	private String channelId;
	private String channelName;
	private String classId;
	private boolean column;
	private String columnName;
	/**
	 * countdown and isHiddenbottom are ints, so an item that never set them reads 0 rather than
	 * null.
	 */
	private int countdown;
	private String datatime;
	private String description;
	private boolean focusHeader;
	private String formatedDatatime;
	private String id;
	private String isad;
	private String iscolumn;
	private String lastIds;
	private String menudata;
	private String pic;
	/**
	 * The list fields and typeIcon start null, and each setter stores the reference it is given,
	 * so the getters return the caller's own list or map.
	 */
	private ArrayList<String> pics;
	private ArrayList<Pic47Dto> pics47list;
	private String realavatar;
	private String reply;
	private String scanUrl;
	private List<String> scanUrl2;
	private String score;
	private String shareMoney;
	private String showcolor;
	private String showcolor2;
	private String showtext;
	private String showtype;
	private String source;
	private String title;
	private String type;
	private HashMap<String,String> typeIcon;
	private String url;
	private String views;
	private int isHiddenbottom;

	public String getAId() {
		return aId;
	}

	public void setAId(String aId) {
		this.aId = aId;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getAssignShare() {
		return assignShare;
	}

	/**
	 * Reads the string assignShare as a flag: "true" and "1" give true, and anything else gives
	 * false. String.valueOf turns a null field into "null", so null gives false instead of
	 * throwing. The match is case sensitive, so "TRUE" gives false.
	 */
	public boolean isAssignShare() {
		return "true".equals(String.valueOf(assignShare)) || "1".equals(String.valueOf(assignShare));
	}

	public void setAssignShare(String assignShare) {
		this.assignShare = assignShare;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public boolean isColumn() {
		return column;
	}

	public void setColumn(boolean column) {
		this.column = column;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public String getDatatime() {
		return datatime;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isFocusHeader() {
		return focusHeader;
	}

	public void setFocusHeader(boolean focusHeader) {
		this.focusHeader = focusHeader;
	}

	public String getFormatedDatatime() {
		return formatedDatatime;
	}

	public void setFormatedDatatime(String formatedDatatime) {
		this.formatedDatatime = formatedDatatime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsad() {
		return isad;
	}

	public void setIsad(String isad) {
		this.isad = isad;
	}

	public String getIscolumn() {
		return iscolumn;
	}

	public void setIscolumn(String iscolumn) {
		this.iscolumn = iscolumn;
	}

	public String getLastIds() {
		return lastIds;
	}

	public void setLastIds(String lastIds) {
		this.lastIds = lastIds;
	}

	public String getMenudata() {
		return menudata;
	}

	public void setMenudata(String menudata) {
		this.menudata = menudata;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public ArrayList<Pic47Dto> getPics47list() {
		return pics47list;
	}

	public void setPics47list(ArrayList<Pic47Dto> pics47list) {
		this.pics47list = pics47list;
	}

	public String getRealavatar() {
		return realavatar;
	}

	public void setRealavatar(String realavatar) {
		this.realavatar = realavatar;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getScanUrl() {
		return scanUrl;
	}

	public void setScanUrl(String scanUrl) {
		this.scanUrl = scanUrl;
	}

	public List<String> getScanUrl2() {
		return scanUrl2;
	}

	public void setScanUrl2(List<String> scanUrl2) {
		this.scanUrl2 = scanUrl2;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShareMoney() {
		return shareMoney;
	}

	public void setShareMoney(String shareMoney) {
		this.shareMoney = shareMoney;
	}

	public String getShowcolor() {
		return showcolor;
	}

	public void setShowcolor(String showcolor) {
		this.showcolor = showcolor;
	}

	public String getShowcolor2() {
		return showcolor2;
	}

	public void setShowcolor2(String showcolor2) {
		this.showcolor2 = showcolor2;
	}

	public String getShowtext() {
		return showtext;
	}

	public void setShowtext(String showtext) {
		this.showtext = showtext;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public HashMap<String,String> getTypeIcon() {
		return typeIcon;
	}

	public void setTypeIcon(HashMap<String,String> typeIcon) {
		this.typeIcon = typeIcon;
	}

	/**
	 * A second accessor pair over the same typeIcon field, spelled with a lower-case t; either
	 * pair reads and writes the one map.
	 */
	public HashMap<String,String> gettypeIcon() {
		return typeIcon;
	}

	public void settypeIcon(HashMap<String,String> typeIcon) {
		this.typeIcon = typeIcon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	/**
	 * Reads the same field that getForwarIshiddenBottom returns.
	 */
	public int getisHiddenbottom() {
		return isHiddenbottom;
	}

	public void setisHiddenbottom(int isHiddenbottom) {
		this.isHiddenbottom = isHiddenbottom;
	}

	public int getForwarIshiddenBottom() { return isHiddenbottom; }
	public String getForwardType() { return type; }
	public String getForwardId() { return articleId; }
	public String getForwardTitle() { return title; }
	public String getForwardChannelName() { return channelName; }
	public String getForwardTypeId() { return channelId; }
	public String getForwardUrl() { return url; }
	/**
	 * Returns null rather than an empty map, so a caller that iterates the forward params without
	 * a null check gets a NullPointerException.
	 */
	public HashMap<String, String> getForwardParams() { return null; }

	/** Newest first, by article id (as the middle twin HomeListItemModel orders); items without one go last. */
	public int compareTo(InfoMainListItemDto o) {
		// If either id is null, two null ids compare equal. A null id on this item returns 1, so
		// it sorts after the other. A null id on the other item returns -1, so this one sorts
		// first.
		if (articleId == null || o.articleId == null) {
			return articleId == null ? (o.articleId == null ? 0 : 1) : -1;
		}
		// Longer ids come first: comparing "123" with "99" gives 2 - 3 = -1, so "123" sorts before
		// "99". For ids made of digits without leading zeros, this is descending numeric order.
		if (o.articleId.length() != articleId.length()) {
			return o.articleId.length() - articleId.length();
		}
		// Ids of the same length fall back to reversed string order. For this "120" and other
		// "119", "119".compareTo("120") is negative, so "120" comes first. Equal ids return 0, so
		// a sorted set keeps only one of two items with the same article id.
		return o.articleId.compareTo(articleId);
	}

	/**
	 * Describes one picture of pics47list; width, height and isVideo are kept as strings, not as
	 * numbers or a boolean.
	 */
	public static class Pic47Dto implements Serializable {
		private String picurl, isVideo, width, height;

		public String getPicurl() { return picurl; }
		public void setPicurl(String picurl) { this.picurl = picurl; }
		public String getIsVideo() { return isVideo; }
		public void setIsVideo(String isVideo) { this.isVideo = isVideo; }
		public String getWidth() { return width; }
		public void setWidth(String width) { this.width = width; }
		public String getHeight() { return height; }
		public void setHeight(String height) { this.height = height; }
	}
}
