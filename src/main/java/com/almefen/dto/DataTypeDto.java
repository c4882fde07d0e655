/*
 * Holds one typed entry with a name, picture, section id, type and address, all strings set
 * through setters with no checks.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataTypeDto implements Serializable {
	private String name;
	private String pic;
	/**
	 * Spelled sectionid in lowercase here, unlike sectionId in ChannelDataDto; each class's
	 * accessors follow its own field spelling.
	 */
	private String sectionid;
	private String type;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSectionid() {
		return sectionid;
	}

	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
