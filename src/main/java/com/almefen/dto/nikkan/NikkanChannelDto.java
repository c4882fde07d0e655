package com.almefen.dto.nikkan;

import java.io.Serializable;

/** The channel of a daily issue: its id and title. */
public class NikkanChannelDto implements Serializable {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
