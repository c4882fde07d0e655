/*
 * Holds one history entry as five strings (id, date-time, image, prize name and state), each
 * stored and returned unchanged.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryHistoryItemDto implements Serializable {
	private String dateTime;
	private String id;
	private String img;
	private String prizename;
	/**
	 * state is free text: nothing here limits it to fixed values, and like every field it is null
	 * until set.
	 */
	private String state;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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

	public String getPrizename() {
		return prizename;
	}

	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
