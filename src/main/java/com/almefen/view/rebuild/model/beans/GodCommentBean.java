/*
 * Serializable record for one comment, holding eight String fields read and written through plain
 * accessors. Nothing is parsed or derived, and any field absent from the source stays null.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

public class GodCommentBean implements Serializable{
	/**
	 * 神评论
	 */
	private String pid;
	private String tid;
	private String author;
	private String authorid;
	private String author_appurl;
	private String message;
	private String realavatar;// 头像
	/**
	 * The count is held as text, so arithmetic needs Integer.parseInt first: "12" becomes 12,
	 * while null or "" throws NumberFormatException.
	 */
	private String recommend_add; // 点赞数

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

	public String getMessage() {
		return message;
	}

	public String getRealavatar() {
		return realavatar;
	}

	public String getRecommend_add() {
		return recommend_add;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getAuthor_appurl() {
		return author_appurl;
	}

	public void setAuthor_appurl(String author_appurl) {
		this.author_appurl = author_appurl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRealavatar(String realavatar) {
		this.realavatar = realavatar;
	}

	public void setRecommend_add(String recommend_add) {
		this.recommend_add = recommend_add;
	}

}
