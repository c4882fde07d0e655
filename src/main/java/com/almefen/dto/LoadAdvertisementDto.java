/*
 * Holds a datetime string and two string lists, each stored as given and returned by reference.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadAdvertisementDto implements Serializable {
	private String datetime;
	/**
	 * Both lists start null until they are set, so a caller must check them before iterating.
	 */
	private List<String> oneList;
	private List<String> twoList;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<String> getOneList() {
		return oneList;
	}

	public void setOneList(List<String> oneList) {
		this.oneList = oneList;
	}

	public List<String> getTwoList() {
		return twoList;
	}

	public void setTwoList(List<String> twoList) {
		this.twoList = twoList;
	}
}
