package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSSectionDataDto implements Serializable {
	private String appurl;
	private String assignShare;
	private String attachments;
	private String author;
	private String authorId;
	private String dbDateLine;
	private String dbDateLine2;
	private String digest;
	private String displayOrder;
	private String fid;
	private boolean hasWatched;
	private boolean highLight;
	private String isttop;
	private String message;
	private String messagev48;
	private String pid;
	private String rate;
	private String realavatar;
	private String recommend_add;
	private String replies;
	private String subject;
	private String tags;
	private String tid;
	private String views;

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getAssignShare() {
		return assignShare;
	}

	public void setAssignShare(String assignShare) {
		this.assignShare = assignShare;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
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

	public String getDbDateLine() {
		return dbDateLine;
	}

	public void setDbDateLine(String dbDateLine) {
		this.dbDateLine = dbDateLine;
	}

	public String getDbDateLine2() {
		return dbDateLine2;
	}

	public void setDbDateLine2(String dbDateLine2) {
		this.dbDateLine2 = dbDateLine2;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public boolean isHasWatched() {
		return hasWatched;
	}

	public void setHasWatched(boolean hasWatched) {
		this.hasWatched = hasWatched;
	}

	public boolean isHighLight() {
		return highLight;
	}

	public void setHighLight(boolean highLight) {
		this.highLight = highLight;
	}

	public String getIsttop() {
		return isttop;
	}

	public void setIsttop(String isttop) {
		this.isttop = isttop;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessagev48() {
		return messagev48;
	}

	public void setMessagev48(String messagev48) {
		this.messagev48 = messagev48;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRealavatar() {
		return realavatar;
	}

	public void setRealavatar(String realavatar) {
		this.realavatar = realavatar;
	}

	public String getRecommend_add() {
		return recommend_add;
	}

	public void setRecommend_add(String recommend_add) {
		this.recommend_add = recommend_add;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public static class BBSSectionDataAttachment implements Serializable {
		private String big;
		private String height;
		private String isvideo;
		private String small;
		private String width;

		public String getBig() {
			return big;
		}

		public void setBig(String big) {
			this.big = big;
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
	}

	public static class BBSSectionDataTags implements Serializable {
		private String tagname;
		private String tagurl;

		public String getTagname() {
			return tagname;
		}

		public void setTagname(String tagname) {
			this.tagname = tagname;
		}

		public String getTagurl() {
			return tagurl;
		}

		public void setTagurl(String tagurl) {
			this.tagurl = tagurl;
		}
	}
}
