/*
 * Keeps a quick-query entry's display fields and forward target in one object. It answers the
 * ChannelForward.ForwardItem getters straight from its fields, and returns fixed values where it
 * holds no field.
 */
package com.almefen.dto;

import com.almefen.service.ChannelForward;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One entry of the quick-query screen: its name and picture, and where a tap forwards (a
 * ChannelForward type with its url, article and channel ids), as InfoAdBanner does.
 */
public class QuickQueryListItemDto implements ChannelForward.ForwardItem, Serializable {
	private String channelName;
	private String pic;
	private String type;
	private String url;
	private String articleId;
	private String channelId;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * type, url, articleId and channelId have setters but no plain getters. getForwardType,
	 * getForwardUrl, getForwardId and getForwardTypeId are the only way to read them back.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public int getForwarIshiddenBottom() {
		// Fixed at 0, since there is no field for it.
		return 0;
	}

	@Override
	public String getForwardType() {
		return type;
	}

	@Override
	public String getForwardId() {
		return articleId;
	}

	@Override
	public String getForwardTitle() {
		// The forward title is channelName, the same value getForwardChannelName returns, because
		// there is no separate title field.
		return channelName;
	}

	@Override
	public String getForwardChannelName() {
		return channelName;
	}

	@Override
	public String getForwardTypeId() {
		return channelId;
	}

	@Override
	public String getForwardUrl() {
		return url;
	}

	@Override
	public HashMap<String, String> getForwardParams() {
		// Returns null rather than a map.
		return null;
	}
}
