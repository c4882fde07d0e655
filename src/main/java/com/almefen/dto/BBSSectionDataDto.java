/*
 * Describes one thread in a forum list: ids, author, subject, counters, timestamps, message text,
 * flags, and nested attachment and tag lists. It is filled either all at once by the 28-argument
 * constructor or field by field through the setters, and BBSJingXuanDto copies every constructor
 * field back in through the getters. Besides the constructor fields it carries hasWatched, which
 * the constructor never sets. It also has getAuthorid, a second getter for authorId.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/** Fields in the order of the constructor BBSService calls; getters named as their callers use them. */
public class BBSSectionDataDto implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * tid, pid and authorId are ints while fid is a String; a new instance reports 0 for the ints
	 * until they are set.
	 */
	private int tid;
	private String fid;
	private int pid;
	private String author;
	private int authorId;
	private String subject;
	private int views;
	private int replies;
	private String threadrate;
	/**
	 * A real boolean, unlike digest, rate and isttop, which are strings and are kept as given.
	 */
	private boolean highLight;
	private int displayOrder;
	/**
	 * The three time fields are longs stored as passed, with no unit conversion here; each
	 * defaults to 0 when the no-argument constructor is used.
	 */
	private long dbDateLine;
	private long dbDateLineLastPost;
	private String lastposter;
	/**
	 * The attachment list reference is stored as passed, so null and an empty list stay distinct
	 * for readers.
	 */
	private List<BBSSectionDataAttachment> attachments;
	private String message;
	private int assignShare;
	private String realavatar;
	private String recommend_add;
	private String digest;
	private String rate;
	private List<BBSSectionDataTags> tags;
	private String appurl;
	private long dbDateLine2;
	private String isttop;
	private String messagev48;
	private String yidownZyhd;
	private String anonymous;

	/**
	 * Leaves references null, numbers at 0 and highLight false, for filling through the setters.
	 */
	public BBSSectionDataDto() {
	}

	/**
	 * Parameter order mirrors the field order. Several neighbours share a type (views and replies
	 * are ints; dbDateLine and dbDateLineLastPost are longs), so a swap compiles silently.
	 * BBSJingXuanDto passes its getter values in this same order.
	 */
	public BBSSectionDataDto(int tid, String fid, int pid, String author, int authorId, String subject, int views, int replies, String threadrate, boolean highLight, int displayOrder, long dbDateLine, long dbDateLineLastPost, String lastposter, List<BBSSectionDataAttachment> attachments, String message, int assignShare, String realavatar, String recommend_add, String digest, String rate, List<BBSSectionDataTags> tags, String appurl, long dbDateLine2, String isttop, String messagev48, String yidownZyhd, String anonymous) {
		this.tid = tid;
		this.fid = fid;
		this.pid = pid;
		this.author = author;
		this.authorId = authorId;
		this.subject = subject;
		this.views = views;
		this.replies = replies;
		this.threadrate = threadrate;
		this.highLight = highLight;
		this.displayOrder = displayOrder;
		this.dbDateLine = dbDateLine;
		this.dbDateLineLastPost = dbDateLineLastPost;
		this.lastposter = lastposter;
		this.attachments = attachments;
		this.message = message;
		this.assignShare = assignShare;
		this.realavatar = realavatar;
		this.recommend_add = recommend_add;
		this.digest = digest;
		this.rate = rate;
		this.tags = tags;
		this.appurl = appurl;
		this.dbDateLine2 = dbDateLine2;
		this.isttop = isttop;
		this.messagev48 = messagev48;
		this.yidownZyhd = yidownZyhd;
		this.anonymous = anonymous;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public String getThreadrate() {
		return threadrate;
	}

	public void setThreadrate(String threadrate) {
		this.threadrate = threadrate;
	}

	public boolean isHighLight() {
		return highLight;
	}

	public void setHighLight(boolean highLight) {
		this.highLight = highLight;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public long getDbDateLine() {
		return dbDateLine;
	}

	public void setDbDateLine(long dbDateLine) {
		this.dbDateLine = dbDateLine;
	}

	public long getDbDateLineLastPost() {
		return dbDateLineLastPost;
	}

	public void setDbDateLineLastPost(long dbDateLineLastPost) {
		this.dbDateLineLastPost = dbDateLineLastPost;
	}

	public String getLastposter() {
		return lastposter;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
	}

	public List<BBSSectionDataAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<BBSSectionDataAttachment> attachments) {
		this.attachments = attachments;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getAssignShare() {
		return assignShare;
	}

	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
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

	public List<BBSSectionDataTags> getTags() {
		return tags;
	}

	public void setTags(List<BBSSectionDataTags> tags) {
		this.tags = tags;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public long getDbDateLine2() {
		return dbDateLine2;
	}

	public void setDbDateLine2(long dbDateLine2) {
		this.dbDateLine2 = dbDateLine2;
	}

	public String getIsttop() {
		return isttop;
	}

	public void setIsttop(String isttop) {
		this.isttop = isttop;
	}

	public String getMessagev48() {
		return messagev48;
	}

	public void setMessagev48(String messagev48) {
		this.messagev48 = messagev48;
	}

	public String getYidownZyhd() {
		return yidownZyhd;
	}

	public void setYidownZyhd(String yidownZyhd) {
		this.yidownZyhd = yidownZyhd;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	/**
	 * Not a constructor argument, so it starts false on every instance and changes only through
	 * setHasWatched. BBSJingXuanDto's copying constructor does not carry it over.
	 */
	private boolean hasWatched;

	/**
	 * Returns the same authorId as getAuthorId; only the capitalisation differs, and no setter
	 * uses this spelling.
	 */
	public int getAuthorid() {
		return authorId;
	}

	public boolean isHasWatched() {
		return hasWatched;
	}

	public void setHasWatched(boolean hasWatched) {
		this.hasWatched = hasWatched;
	}

	/**
	 * One picture or video of a thread, held as five strings: big and small addresses, width,
	 * height and a video flag.
	 */
	public static class BBSSectionDataAttachment implements Serializable {
		private static final long serialVersionUID = 1L;
		private String big;
		private String small;
		private String width;
		/**
		 * The sizes are strings, so no numeric parsing or checking happens here.
		 */
		private String height;
		private String isvideo;

		public BBSSectionDataAttachment() {
		}

		public BBSSectionDataAttachment(String big, String small, String width, String height, String isvideo) {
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

	/**
	 * One tag of a thread, held as id, name and address strings. FriendCircleSectionDataDto reuses
	 * this nested type for its own tag list.
	 */
	public static class BBSSectionDataTags implements Serializable {
		private static final long serialVersionUID = 1L;
		private String tagid;
		private String tagname;
		private String tagurl;

		public BBSSectionDataTags() {
		}

		public BBSSectionDataTags(String tagid, String tagname, String tagurl) {
			this.tagid = tagid;
			this.tagname = tagname;
			this.tagurl = tagurl;
		}

		public String getTagid() {
			return tagid;
		}

		public void setTagid(String tagid) {
			this.tagid = tagid;
		}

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
