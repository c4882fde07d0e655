/*
 * Holds one saved item as twelve string fields: ids, title, content, date, image and several type
 * markers. They are filled through setters with no checks.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Collection implements Serializable {
	private String channeltype;
	/**
	 * content and contents are separate fields with their own accessors; neither is derived from
	 * the other.
	 */
	private String content;
	private String contents;
	/**
	 * A string, kept in whatever form it was set.
	 */
	private String date;
	private String id;
	private String img;
	private String intenttype;
	private String linkcontent;
	/**
	 * Stored alongside typeid and type, and none of the three is checked against the others.
	 */
	private String oldsectionid;
	private String title;
	private String type;
	private String typeid;

	public String getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(String channeltype) {
		this.channeltype = channeltype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntenttype() {
		return intenttype;
	}

	public void setIntenttype(String intenttype) {
		this.intenttype = intenttype;
	}

	public String getLinkcontent() {
		return linkcontent;
	}

	public void setLinkcontent(String linkcontent) {
		this.linkcontent = linkcontent;
	}

	public String getOldsectionid() {
		return oldsectionid;
	}

	public void setOldsectionid(String oldsectionid) {
		this.oldsectionid = oldsectionid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
