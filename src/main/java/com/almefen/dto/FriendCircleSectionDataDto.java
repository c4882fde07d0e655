/*
 * Describes one post in a feed: ids, author, subject, dateline, counters, message, forum name,
 * attachments, avatar, type, address, digest, rate, a share value and tags. Unlike
 * BBSSectionDataDto, which keeps tid, pid, views and replies as ints, this class keeps every id
 * and counter as a string; assignShare is its only int. It reuses
 * BBSSectionDataDto.BBSSectionDataTags for tags but declares its own attachment type with the same
 * five string fields. Values come in through the 22-argument constructor or the setters, and
 * nothing is checked or converted.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/** Fields in the order of the constructor BBSService calls; getters named as their callers use them. */
public class FriendCircleSectionDataDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String fid;
	/**
	 * tid, pid and authorId are strings here, so comparing them with the int ids of
	 * BBSSectionDataDto needs a parse first.
	 */
	private String tid;
	private String author;
	private String authorId;
	private String subject;
	private String dateline;
	/**
	 * views and replies are strings, so a count such as "1200" stays text and must be parsed
	 * before it is compared or summed.
	 */
	private String views;
	private String replies;
	/**
	 * attachment (a single string) and attachments (a list) are separate fields; setting one
	 * leaves the other as it was.
	 */
	private String attachment;
	private String recommend_add;
	private String pid;
	private String message;
	private String forumname;
	private List<FriendCircleSectionDataAttachment> attachments;
	private String realavatar;
	private String type;
	private String appurl;
	private String digest;
	private String rate;
	/**
	 * The only int among the fields; a no-argument instance reports 0 until it is set.
	 */
	private int assignShare;
	/**
	 * Uses the nested tag type of BBSSectionDataDto, so one tag list can be held by both DTOs
	 * without conversion.
	 */
	private List<BBSSectionDataDto.BBSSectionDataTags> tags;

	/**
	 * Leaves every reference null and assignShare at 0, for filling through the setters.
	 */
	public FriendCircleSectionDataDto() {
	}

	/**
	 * Nineteen of the twenty-two parameters are Strings, so swapping neighbours such as views and
	 * replies, or author and authorId, compiles and stores each value in the wrong field. The
	 * order follows the field order.
	 */
	public FriendCircleSectionDataDto(String id, String fid, String tid, String author, String authorId, String subject, String dateline, String views, String replies, String attachment, String recommend_add, String pid, String message, String forumname, List<FriendCircleSectionDataAttachment> attachments, String realavatar, String type, String appurl, String digest, String rate, int assignShare, List<BBSSectionDataDto.BBSSectionDataTags> tags) {
		this.id = id;
		this.fid = fid;
		this.tid = tid;
		this.author = author;
		this.authorId = authorId;
		this.subject = subject;
		this.dateline = dateline;
		this.views = views;
		this.replies = replies;
		this.attachment = attachment;
		this.recommend_add = recommend_add;
		this.pid = pid;
		this.message = message;
		this.forumname = forumname;
		// The list reference is stored as passed, so null and an empty list stay distinct for
		// readers.
		this.attachments = attachments;
		this.realavatar = realavatar;
		this.type = type;
		this.appurl = appurl;
		this.digest = digest;
		this.rate = rate;
		this.assignShare = assignShare;
		this.tags = tags;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getRecommend_add() {
		return recommend_add;
	}

	public void setRecommend_add(String recommend_add) {
		this.recommend_add = recommend_add;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getForumname() {
		return forumname;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public List<FriendCircleSectionDataAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<FriendCircleSectionDataAttachment> attachments) {
		this.attachments = attachments;
	}

	public String getRealavatar() {
		return realavatar;
	}

	public void setRealavatar(String realavatar) {
		this.realavatar = realavatar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getAssignShare() {
		return assignShare;
	}

	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
	}

	public List<BBSSectionDataDto.BBSSectionDataTags> getTags() {
		return tags;
	}

	public void setTags(List<BBSSectionDataDto.BBSSectionDataTags> tags) {
		this.tags = tags;
	}


	/**
	 * Has the same five string fields as BBSSectionDataDto.BBSSectionDataAttachment but is a
	 * distinct type. A list of one cannot be assigned to the other without copying each entry.
	 */
	public static class FriendCircleSectionDataAttachment implements Serializable {
		private static final long serialVersionUID = 1L;
		private String big;
		private String small;
		/**
		 * Sizes are strings; no numeric parsing or range check happens here.
		 */
		private String width;
		private String height;
		/**
		 * A string flag whose values are not checked here; it stays null until set.
		 */
		private String isvideo;

		public FriendCircleSectionDataAttachment() {
		}

		public FriendCircleSectionDataAttachment(String big, String small, String width, String height, String isvideo) {
			this.big = big;
			this.small = small;
			this.width = width;
			this.height = height;
			this.isvideo = isvideo;
		}

		public String getBig() {
			return big;
		}

		public void setBig(String big) {
			this.big = big;
		}

		public String getSmall() {
			return small;
		}

		public void setSmall(String small) {
			this.small = small;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public String getIsvideo() {
			return isvideo;
		}

		public void setIsvideo(String isvideo) {
			this.isvideo = isvideo;
		}


	}

}
