/*
 * Serializable bean for one forum post as shown in a thread. It holds the author and group, the
 * subject and message, paging and counts, a rating log, share targets and the picture attachments.
 * It has only the implicit no-argument constructor and plain getter/setter pairs. Every field
 * therefore starts as null, or 0 for the two ints, until a setter fills it, and a reader must
 * allow for missing values.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSContent implements Serializable {
	private int assignShare;
	private String author;
	private String authorid;
	/**
	 * Null until set, not an empty list, so code that iterates it needs a null check; the setter
	 * stores the list passed in, not a copy.
	 */
	private List<BBSPicAttachment> bbsPicAttachmentList;
	private String dbdateline;
	private String delpostcredit;
	private String delthreadcredit;
	private String forumname;
	private String groupicon;
	private String groupid;
	/**
	 * Like the attachments, medals may be null when a post has none set.
	 */
	private List<String> medals;
	private String message;
	/**
	 * number, page, pages, replies and views are held as strings, so any arithmetic or comparison
	 * on them needs a parse, and a null or empty value fails to parse.
	 */
	private String number;
	private String page;
	private String pages;
	private String pid;
	/**
	 * The three rating-log fields are separate strings set independently, so any one of them may
	 * be present without the others.
	 */
	private String ratelog_reason;
	private String ratelog_score;
	private String ratelog_username;
	private String realavatar;
	private String repMessage;
	private String replies;
	/**
	 * The three share fields are independent strings, one per share target, each null until set.
	 */
	private String shareSinaWeibo;
	private String shareWeiXinFriendCircle;
	private String shareWeiXinFriends;
	/**
	 * status is an int, so an unset value reads as 0 rather than null.
	 */
	private int status;
	private String subject;
	private String tid;
	private String views;
	/**
	 * Its accessors keep the m prefix (getmShareImg/setmShareImg), unlike every other pair here;
	 * renaming either changes the property name that accessor-based code sees.
	 */
	private String mShareImg;

	/**
	 * assignShare is an int here, while BBSHuoDongItemDto holds a field of the same name as a
	 * String.
	 */
	public int getAssignShare() {
		return assignShare;
	}

	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public List<BBSPicAttachment> getBbsPicAttachmentList() {
		return bbsPicAttachmentList;
	}

	public void setBbsPicAttachmentList(List<BBSPicAttachment> bbsPicAttachmentList) {
		this.bbsPicAttachmentList = bbsPicAttachmentList;
	}

	public String getDbdateline() {
		return dbdateline;
	}

	public void setDbdateline(String dbdateline) {
		this.dbdateline = dbdateline;
	}

	public String getDelpostcredit() {
		return delpostcredit;
	}

	public void setDelpostcredit(String delpostcredit) {
		this.delpostcredit = delpostcredit;
	}

	public String getDelthreadcredit() {
		return delthreadcredit;
	}

	public void setDelthreadcredit(String delthreadcredit) {
		this.delthreadcredit = delthreadcredit;
	}

	public String getForumname() {
		return forumname;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public String getGroupicon() {
		return groupicon;
	}

	public void setGroupicon(String groupicon) {
		this.groupicon = groupicon;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public List<String> getMedals() {
		return medals;
	}

	public void setMedals(List<String> medals) {
		this.medals = medals;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRatelog_reason() {
		return ratelog_reason;
	}

	public void setRatelog_reason(String ratelog_reason) {
		this.ratelog_reason = ratelog_reason;
	}

	public String getRatelog_score() {
		return ratelog_score;
	}

	public void setRatelog_score(String ratelog_score) {
		this.ratelog_score = ratelog_score;
	}

	public String getRatelog_username() {
		return ratelog_username;
	}

	public void setRatelog_username(String ratelog_username) {
		this.ratelog_username = ratelog_username;
	}

	public String getRealavatar() {
		return realavatar;
	}

	public void setRealavatar(String realavatar) {
		this.realavatar = realavatar;
	}

	public String getRepMessage() {
		return repMessage;
	}

	public void setRepMessage(String repMessage) {
		this.repMessage = repMessage;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public String getmShareImg() {
		return mShareImg;
	}

	public void setmShareImg(String mShareImg) {
		this.mShareImg = mShareImg;
	}
}
