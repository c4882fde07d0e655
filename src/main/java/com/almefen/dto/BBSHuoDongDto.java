/*
 * Serializable page of activity items: the item list plus pagedata, a string kept as received.
 * Both stay null until their setters run.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSHuoDongDto implements Serializable {
	private String pagedata;
	private List<BBSHuoDongItemDto> topList;

	public String getPagedata() {
		return pagedata;
	}

	public void setPagedata(String pagedata) {
		this.pagedata = pagedata;
	}

	public List<BBSHuoDongItemDto> getTopList() {
		return topList;
	}

	public void setTopList(List<BBSHuoDongItemDto> topList) {
		this.topList = topList;
	}
}
