/*
 * Serializable record of one comment whose every field is a String, exposed through matching
 * getters and setters with no conversion or checks. Fields missing from the source stay null, so
 * callers must null-check values such as avatar or comment before using them.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

public class CommentBean implements Serializable{
	/**
	 * 普通评论/神评论
	 */
	private String id;
	private String rpid;
	private String pid;
	private String tid;
	private String author;
	private String authorid;
	/**
	 * The time stays a String and is never parsed here, so sorting comments by it as text matches
	 * time order only when every value has the same width and format.
	 */
	private String dateline;
	/**
	 * The score is text as well: Integer.parseInt("5") gives 5, but a null or empty value throws
	 * NumberFormatException.
	 */
	private String score;
	private String qandatype;
	private String comment;
	private String useip;
	private String touid;
	private String tousername;
	private String avatar;
	public String getId() {
		return id;
	}
	public String getRpid() {
		return rpid;
	}
	public String getPid() {
		return pid;
	}
	
	public String getTid() {
		return tid;
	}

	public String getAuthor() {
		return author;
	}
	
	public String getAuthorid() {
		return authorid;
	}
	public String getDateline() {
		return dateline;
	}
	public String getScore() {
		return score;
	}
	public String getQandatype() {
		return qandatype;
	}
	public String getComment() {
		return comment;
	}
	
	public String getUseip() {
		return useip;
	}
	public String getTousername() {
		return tousername;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getTouid() {
		return touid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRpid(String rpid) {
		this.rpid = rpid;
	}
	
	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setQandatype(String qandatype) {
		this.qandatype = qandatype;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void setUseip(String useip) {
		this.useip = useip;
	}
	public void setTousername(String tousername) {
		this.tousername = tousername;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	
}
