/*
 * Carries one list item with an id, kind, name, two image addresses, a section id and several text
 * fields. All fields are strings except the integer assignShare. The class has only the implicit
 * no-argument constructor, so each instance is filled field by field through the setters.
 */
package com.almefen.dto;

import java.io.Serializable;

/**
 * The fields are package-private, so classes in com.almefen.dto can also read and write them
 * directly, bypassing the accessors.
 */
public class TehuiItemDto implements Serializable{
	/**
	 * Declared explicitly so that data serialized before a change to the class can still be read
	 * back, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3254931398263786101L;
	/**
	 * This is an int rather than a String, so an unset value reads as 0, not null.
	 */
	int assignShare;
	String id;String kind;String name;
	String imgurl;String sectionid;
	String youhui_chang;String time_limit;
	String youhui_hong;String jinbi_info;
	/**
	 * The class stores this separately from imgurl and never derives one from the other.
	 */
	String bigimgurl;
	public int getAssignShare() {
		return assignShare;
	}
	public String getBigimgurl() {
		return bigimgurl;
	}
	public String getId() {
		return id;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getJinbi_info() {
		return jinbi_info;
	}
	public String getKind() {
		return kind;
	}
	public String getName() {
		return name;
	}
	public String getSectionid() {
		return sectionid;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public String getYouhui_chang() {
		return youhui_chang;
	}
	public String getYouhui_hong() {
		return youhui_hong;
	}
	public void setAssignShare(int assignShare) {
		this.assignShare = assignShare;
	}
	public void setBigimgurl(String bigimgurl) {
		this.bigimgurl = bigimgurl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setJinbi_info(String jinbi_info) {
		this.jinbi_info = jinbi_info;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public void setYouhui_chang(String youhui_chang) {
		this.youhui_chang = youhui_chang;
	}
	public void setYouhui_hong(String youhui_hong) {
		this.youhui_hong = youhui_hong;
	}
}
