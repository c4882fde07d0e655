/*
 * Pairs a description with an address for one item; both are strings, set through setters and
 * returned unchanged.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionNewDto implements Serializable {
	private String description;
	private String url;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
