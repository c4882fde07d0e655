/*
 * Holds a description string and a forward string.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TouTiaoDto implements Serializable {
	private String description;
	private String forward;

	/**
	 * Leaves both fields null, to be filled later by the setters.
	 */
	public TouTiaoDto() {
	}

	/**
	 * Sets both fields at once; the setters can still change them afterwards.
	 */
	public TouTiaoDto(String description, String forward) {
		this.description = description;
		this.forward = forward;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}
}
