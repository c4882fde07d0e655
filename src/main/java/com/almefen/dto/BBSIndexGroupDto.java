/*
 * Serializable forum-index group: a class name and its list of forum cells. Each nested
 * BBSIndexGroupCellDto is a ChannelForward.ForwardItem, so a tapped cell can be forwarded on the
 * same path as BBSHuoDongItemDto.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.almefen.service.ChannelForward;

public class BBSIndexGroupDto implements Serializable {
	private String classname;
	private List<BBSIndexGroupCellDto> forumlist;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public List<BBSIndexGroupCellDto> getForumlist() {
		return forumlist;
	}

	public void setForumlist(List<BBSIndexGroupCellDto> forumlist) {
		this.forumlist = forumlist;
	}

	/**
	 * A cell's des, fid, ico and name are plain strings, null until set.
	 */
	public static class BBSIndexGroupCellDto implements Serializable, ChannelForward.ForwardItem {
		private String des;
		private String fid;
		private String ico;
		private String name;

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getIco() {
			return ico;
		}

		public void setIco(String ico) {
			this.ico = ico;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/** A cell opens its forum's post list (ChannelForward.MESSAGE_BBSPOSTSLIST) by its fid. */
		public int getForwarIshiddenBottom() { return 0; }
		/**
		 * The int constant is turned into a string because the forward type is a String in every
		 * ForwardItem shown here.
		 */
		public String getForwardType() { return String.valueOf(ChannelForward.MESSAGE_BBSPOSTSLIST); }
		public String getForwardId() { return fid; }
		/**
		 * name doubles as both the title and the channel name.
		 */
		public String getForwardTitle() { return name; }
		public String getForwardChannelName() { return name; }
		/**
		 * fid serves as both the forward id and the type id.
		 */
		public String getForwardTypeId() { return fid; }
		/**
		 * Returns an empty string here, not null, while getForwardParams returns null.
		 */
		public String getForwardUrl() { return ""; }
		public HashMap<String, String> getForwardParams() { return null; }
	}
}
