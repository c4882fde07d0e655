/*
 * Serializable holder of one item: id, channel id, title, description, first image, date-time
 * text, three share strings and an assignShare number. Each setter stores its argument as given
 * and no getter derives anything, so the three share values and assignShare are never tied
 * together here.
 */
package com.almefen.dto.nikkan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NikkanTodayItemDto implements Serializable {
	/**
	 * This is the only int field, so unlike the strings it reads back as 0, not null, when never
	 * set; a caller cannot tell an unset value from a real 0.
	 */
	private int assignShare;
	/**
	 * channelId is a plain string; nothing here checks it against any channel.
	 */
	private String channelId;
	private String datetime;
	private String description;
	private String firstImage;
	private String id;
	private String shareSinaWeibo;
	private String shareWeiXinFriendCircle;
	private String shareWeiXinFriends;
	private String title;

	public int getAssignShare() {
		return assignShare;
	}

	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFirstImage() {
		return firstImage;
	}

	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShareSinaWeibo() {
		return shareSinaWeibo;
	}

	public void setShareSinaWeibo(String shareSinaWeibo) {
		this.shareSinaWeibo = shareSinaWeibo;
	}

	public String getShareWeiXinFriendCircle() {
		return shareWeiXinFriendCircle;
	}

	public void setShareWeiXinFriendCircle(String shareWeiXinFriendCircle) {
		this.shareWeiXinFriendCircle = shareWeiXinFriendCircle;
	}

	public String getShareWeiXinFriends() {
		return shareWeiXinFriends;
	}

	public void setShareWeiXinFriends(String shareWeiXinFriends) {
		this.shareWeiXinFriends = shareWeiXinFriends;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
