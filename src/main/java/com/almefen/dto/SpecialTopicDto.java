/*
 * Models a special topic nested in three levels: the topic, its blocks and their items, each level
 * below the topic kept in a raw List. The compiler therefore does not check what the lists hold,
 * and readers cast the elements. SpecialTopicItem implements ChannelForward.ForwardItem, mapping
 * its numeric type, aid, title, channelid and url onto the forward getters. Items report a fixed
 * hidden-bottom value of 0 and an empty channel name.
 */
package com.almefen.dto;

import com.almefen.service.ChannelForward;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A special topic: its title, picture and description, and its blocks, each a named list of
 * items that forward (through ChannelForward) to an article, a thread or a page.
 */
public class SpecialTopicDto implements Serializable {
	/**
	 * A fixed serial version keeps the id from being recomputed when the class changes; both
	 * nested classes fix theirs the same way.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so getBlocklist returns an empty list rather than null until
	 * setBlocklist replaces it; setBlocklist(null) brings null back.
	 */
	private List blocklist = new ArrayList();
	private String description;
	private String id;
	private String picname;
	private String title;

	public List getBlocklist() {
		return blocklist;
	}

	public void setBlocklist(List blocklist) {
		this.blocklist = blocklist;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class SpecialBlock implements Serializable {
		private static final long serialVersionUID = 1L;
		private String stringNodeName;
		/**
		 * Follows the same rule as blocklist: it is empty, not null, until it is replaced.
		 */
		private List specialItemList = new ArrayList();

		public String getStringNodeName() {
			return stringNodeName;
		}

		public void setStringNodeName(String stringNodeName) {
			this.stringNodeName = stringNodeName;
		}

		public List getSpecialItemList() {
			return specialItemList;
		}

		public void setSpecialItemList(List specialItemList) {
			this.specialItemList = specialItemList;
		}
	}

	/** type 0 is a news article, 6 a forum thread; other types forward by url. */
	public static class SpecialTopicItem implements Serializable, ChannelForward.ForwardItem {
		private static final long serialVersionUID = 1L;
		/**
		 * An int, so an item whose type was never set reads 0.
		 */
		private int type;
		private String aid;
		private String title;
		private String description;
		private String litpic;
		private String url;
		private String channelid;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getLitpic() {
			return litpic;
		}

		public void setLitpic(String litpic) {
			this.litpic = litpic;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getChannelid() {
			return channelid;
		}

		public void setChannelid(String channelid) {
			this.channelid = channelid;
		}

		@Override
		public int getForwarIshiddenBottom() {
			return 0;
		}

		@Override
		public String getForwardType() {
			// Turns the int type into the string the forward getter returns; type 6 gives "6".
			return String.valueOf(type);
		}

		@Override
		public String getForwardId() {
			return aid;
		}

		@Override
		public String getForwardTitle() {
			return title;
		}

		@Override
		public String getForwardChannelName() {
			// The item carries no channel name, so this returns an empty string, not null.
			return "";
		}

		@Override
		public String getForwardTypeId() {
			return channelid;
		}

		@Override
		public String getForwardUrl() {
			return url;
		}

		@Override
		public HashMap<String, String> getForwardParams() {
			// Builds a new empty map on each call, unlike the other forward items here, which
			// return null. Callers get no shared map and need no null check.
			return new HashMap<String, String>();
		}
	}
}
