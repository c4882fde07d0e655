package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSListNewDto implements Serializable {
	private String forumName;
	private String forumdes;
	private String forumico;
	private String pagedata;
	private String totalreplies;
	private String totalviews;
	private String tList;
	private String tListtop;

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getForumdes() {
		return forumdes;
	}

	public void setForumdes(String forumdes) {
		this.forumdes = forumdes;
	}

	public String getForumico() {
		return forumico;
	}

	public void setForumico(String forumico) {
		this.forumico = forumico;
	}

	public String getPagedata() {
		return pagedata;
	}

	public void setPagedata(String pagedata) {
		this.pagedata = pagedata;
	}

	public String getTotalreplies() {
		return totalreplies;
	}

	public void setTotalreplies(String totalreplies) {
		this.totalreplies = totalreplies;
	}

	public String getTotalviews() {
		return totalviews;
	}

	public void setTotalviews(String totalviews) {
		this.totalviews = totalviews;
	}

	public String gettList() {
		return tList;
	}

	public void settList(String tList) {
		this.tList = tList;
	}

	public String gettListtop() {
		return tListtop;
	}

	public void settListtop(String tListtop) {
		this.tListtop = tListtop;
	}
}
