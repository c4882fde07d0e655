/*
 * Serializable holder of one thread entry: the author's name and id, forum id and name, thread id,
 * subject, post time, last poster and last post time, and reply and view counts. Unlike
 * UserCommentDto it carries the author's name but no message text. Every value is a String stored
 * unchanged by its setter, so unset fields read back as null.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserThreadDto implements Serializable {
	private String author;
	private String authorid;
	private String dateline;
	private String fid;
	private String forumname;
	private String lastpostTime;
	private String lastposter;
	/**
	 * Counts and times are text here, so callers that sort or compare them must parse first; as
	 * strings, "9" sorts after "10".
	 */
	private String replies;
	private String subject;
	private String tid;
	private String views;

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

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getForumname() {
		return forumname;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public String getLastpostTime() {
		return lastpostTime;
	}

	public void setLastpostTime(String lastpostTime) {
		this.lastpostTime = lastpostTime;
	}

	public String getLastposter() {
		return lastposter;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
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
}
