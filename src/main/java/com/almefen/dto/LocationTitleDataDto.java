/*
 * Holds an id, title and type that are assigned only by the constructor, since there are no
 * setters.
 */
package com.almefen.dto;

import java.io.Serializable;

public class LocationTitleDataDto implements Serializable {
	private String id;
	private String title;
	private String type;

	public LocationTitleDataDto(String id, String title, String type) {
		this.id = id;
		this.title = title;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
