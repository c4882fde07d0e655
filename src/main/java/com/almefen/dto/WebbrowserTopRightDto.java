/*
 * Serializable holder of three strings, action, icon and title, each stored and returned exactly
 * as given; nothing here checks or interprets them, and unset ones stay null.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebbrowserTopRightDto implements Serializable {
	private String action;
	private String icon;
	private String title;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
