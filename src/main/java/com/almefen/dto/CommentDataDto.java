/*
 * Holds one comment as ten strings: its ids, content, time, the section it belongs to, the
 * commenter's id and name, and the reply target's id, name and message. It is filled through
 * setters and does no checks or conversions.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentDataDto implements Serializable {
	/**
	 * commentId and id are separate fields, and nothing here ties one to the other.
	 */
	private String commentId;
	private String content;
	/**
	 * A string, kept exactly as set with no date parsing.
	 */
	private String dateTime;
	private String id;
	/**
	 * The three reply fields stay null unless set; no default is filled in for a comment without a
	 * reply target.
	 */
	private String replymsg;
	private String replyuid;
	private String replyuname;
	private String sectionId;
	private String userId;
	private String userName;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReplymsg() {
		return replymsg;
	}

	public void setReplymsg(String replymsg) {
		this.replymsg = replymsg;
	}

	public String getReplyuid() {
		return replyuid;
	}

	public void setReplyuid(String replyuid) {
		this.replyuid = replyuid;
	}

	public String getReplyuname() {
		return replyuname;
	}

	public void setReplyuname(String replyuname) {
		this.replyuname = replyuname;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
