/*
 * Serializable holder of one history entry's id, title and description, all strings stored and
 * returned unchanged; unset fields stay null and nothing is checked.
 */
package com.almefen.dto.nikkan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NikkanHistoryDto implements Serializable {
	private String description;
	private String id;
	private String title;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
