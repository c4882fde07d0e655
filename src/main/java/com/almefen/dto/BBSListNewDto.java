/*
 * Carries one page of a forum view together with the forum's profile: its id, name, address,
 * phone, two pairs of map coordinates, icon, description, and view and reply totals. Beside the
 * page number and page count it holds the page's thread items, a separate list of top items, a
 * picture list, the pagedata cursor and a tag id. Values arrive either through the
 * nineteen-argument constructor or through the setters. The class neither checks nor derives any
 * value.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/** Fields in the order of the constructor BBSService calls; getters named as their callers use them. */
public class BBSListNewDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fid;
	private String forumName;
	private String address;
	private String phone;
	/**
	 * Coordinates are strings kept in pairs, one pair per map source (baidu and amap), and no
	 * conversion between the two pairs happens here.
	 */
	private String lat_baidu;
	private String lng_baidu;
	private String lat_amap;
	private String lng_amap;
	private String forumico;
	private String forumdes;
	/**
	 * The totals are strings, so any number formatting is kept exactly as it arrived.
	 */
	private String totalviews;
	private String totalreplies;
	/**
	 * No bound check is made on page or pages: page 3 with pages 2 is stored as given.
	 */
	private int page;
	private int pages;
	/**
	 * Threads of the current page. tListtop holds a separate list; neither is merged with the
	 * other or copied.
	 */
	private List<BBSSectionDataDto> tList;
	/**
	 * Picture entries are held as the given list reference and stay null until set.
	 */
	private List<TypePicDto> propicList;
	private String pagedata;
	private List<BBSSectionDataDto> tListtop;
	private String tagid;

	/**
	 * The no-argument form leaves every reference null and page and pages at 0, for filling
	 * through the setters.
	 */
	public BBSListNewDto() {
	}

	/**
	 * Fourteen of the nineteen parameters are Strings, so swapping neighbours such as lat_baidu
	 * and lng_baidu still compiles and stores each value in the wrong field. The argument order
	 * must match the field order exactly.
	 */
	public BBSListNewDto(String fid, String forumName, String address, String phone, String lat_baidu, String lng_baidu, String lat_amap, String lng_amap, String forumico, String forumdes, String totalviews, String totalreplies, int page, int pages, List<BBSSectionDataDto> tList, List<TypePicDto> propicList, String pagedata, List<BBSSectionDataDto> tListtop, String tagid) {
		this.fid = fid;
		this.forumName = forumName;
		this.address = address;
		this.phone = phone;
		this.lat_baidu = lat_baidu;
		this.lng_baidu = lng_baidu;
		this.lat_amap = lat_amap;
		this.lng_amap = lng_amap;
		this.forumico = forumico;
		this.forumdes = forumdes;
		this.totalviews = totalviews;
		this.totalreplies = totalreplies;
		this.page = page;
		this.pages = pages;
		this.tList = tList;
		this.propicList = propicList;
		this.pagedata = pagedata;
		this.tListtop = tListtop;
		this.tagid = tagid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLat_baidu() {
		return lat_baidu;
	}

	public void setLat_baidu(String lat_baidu) {
		this.lat_baidu = lat_baidu;
	}

	public String getLng_baidu() {
		return lng_baidu;
	}

	public void setLng_baidu(String lng_baidu) {
		this.lng_baidu = lng_baidu;
	}

	public String getLat_amap() {
		return lat_amap;
	}

	public void setLat_amap(String lat_amap) {
		this.lat_amap = lat_amap;
	}

	public String getLng_amap() {
		return lng_amap;
	}

	public void setLng_amap(String lng_amap) {
		this.lng_amap = lng_amap;
	}

	public String getForumico() {
		return forumico;
	}

	public void setForumico(String forumico) {
		this.forumico = forumico;
	}

	public String getForumdes() {
		return forumdes;
	}

	public void setForumdes(String forumdes) {
		this.forumdes = forumdes;
	}

	public String getTotalviews() {
		return totalviews;
	}

	public void setTotalviews(String totalviews) {
		this.totalviews = totalviews;
	}

	public String getTotalreplies() {
		return totalreplies;
	}

	public void setTotalreplies(String totalreplies) {
		this.totalreplies = totalreplies;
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

	public List<TypePicDto> getPropicList() {
		return propicList;
	}

	public void setPropicList(List<TypePicDto> propicList) {
		this.propicList = propicList;
	}

	public String getPagedata() {
		return pagedata;
	}

	public void setPagedata(String pagedata) {
		this.pagedata = pagedata;
	}

	public List<BBSSectionDataDto> gettListtop() {
		return tListtop;
	}

	public void settListtop(List<BBSSectionDataDto> tListtop) {
		this.tListtop = tListtop;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}


}
