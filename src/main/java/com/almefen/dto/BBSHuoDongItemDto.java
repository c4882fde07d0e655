/*
 * Serializable activity item that is also a ChannelForward.ForwardItem, so the forwarding code can
 * open it like any other entry. Apart from plain getter/setter pairs, its forward methods map its
 * own fields: type becomes the forward type, articleId the id, channelId the type id, and title,
 * channelName and url pass through unchanged. It supplies no extra params and returns 0 for the
 * hidden-bottom flag. Every field is a String except typeIcon, and all start null.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.almefen.service.ChannelForward;

public class BBSHuoDongItemDto implements Serializable, ChannelForward.ForwardItem {
	private String articleId;
	/**
	 * Unlike assignShare in BBSContent, this is a String.
	 */
	private String assignShare;
	private String author;
	private String channelId;
	private String channelName;
	private String classId;
	private String columnName;
	private String datatime;
	private String description;
	private String endtime;
	private String id;
	private String isad;
	private String iscolumn;
	private String lastIds;
	private String pic;
	private String readtimes;
	private String score;
	private String shareMoney;
	private String source;
	private String starttime;
	private String status;
	private String title;
	private String type;
	private String url;
	/**
	 * The accessors for this map are gettypeIcon/settypeIcon, with a lowercase t. The map is
	 * stored as passed, and a HashMap rather than a Map is required by the setter.
	 */
	private HashMap<String,String> typeIcon;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getAssignShare() {
		return assignShare;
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

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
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

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getReadtimes() {
		return readtimes;
	}

	public void setReadtimes(String readtimes) {
		this.readtimes = readtimes;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HashMap<String,String> gettypeIcon() {
		return typeIcon;
	}

	public void settypeIcon(HashMap<String,String> typeIcon) {
		this.typeIcon = typeIcon;
	}

	/**
	 * Always 0, whatever the item's fields hold.
	 */
	public int getForwarIshiddenBottom() { return 0; }
	/**
	 * The raw type string is forwarded as is, whereas BBSIndexGroupCellDto returns a fixed
	 * constant.
	 */
	public String getForwardType() { return type; }
	/**
	 * The forward id is articleId, not id, so an item with only id set forwards a null id.
	 */
	public String getForwardId() { return articleId; }
	public String getForwardTitle() { return title; }
	public String getForwardChannelName() { return channelName; }
	/**
	 * The forward type id is channelId, not classId.
	 */
	public String getForwardTypeId() { return channelId; }
	public String getForwardUrl() { return url; }
	/**
	 * Returns null rather than an empty map, so readers of getForwardParams must handle null.
	 */
	public HashMap<String, String> getForwardParams() { return null; }
}
