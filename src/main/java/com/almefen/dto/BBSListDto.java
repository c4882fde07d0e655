/*
 * Carries one page of a forum thread list: the forum name, the current page, the page count, that
 * page's thread items and the pagedata cursor string. It is filled through the all-fields
 * constructor or the setters, and no field is checked or derived.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/** Fields in the order of the constructor BBSService calls; getters named as their callers use them. */
public class BBSListDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String forumName;
	private int page;
	private int pages;
	/**
	 * Thread items of this page; the list reference is stored as given, so later changes by the
	 * caller show through gettList.
	 */
	private List<BBSSectionDataDto> tList;
	private String pagedata;

	/**
	 * The no-argument form leaves page and pages at 0 and every reference null, ready for setter
	 * filling.
	 */
	public BBSListDto() {
	}

	public BBSListDto(String forumName, int page, int pages, List<BBSSectionDataDto> tList, String pagedata) {
		this.forumName = forumName;
		this.page = page;
		// No bound check is made, so page 3 with pages 2 is stored unchanged.
		this.pages = pages;
		this.tList = tList;
		this.pagedata = pagedata;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<BBSSectionDataDto> gettList() {
		return tList;
	}

	public void settList(List<BBSSectionDataDto> tList) {
		this.tList = tList;
	}

	public String getPagedata() {
		return pagedata;
	}

	public void setPagedata(String pagedata) {
		this.pagedata = pagedata;
	}


}
