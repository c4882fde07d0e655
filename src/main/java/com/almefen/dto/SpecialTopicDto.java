package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialTopicDto implements Serializable {
	private String blocklist;
	private String description;
	private String id;
	private String picname;
	private String title;

	public String getBlocklist() {
		return blocklist;
	}

	public void setBlocklist(String blocklist) {
		this.blocklist = blocklist;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class SpecialBlock implements Serializable {

	}

	public static class SpecialTopicItem implements Serializable {

	}
}
