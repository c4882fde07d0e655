/*
 * Holds one forum choice with its description, forum id, forum name and image, all strings set
 * through setters.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaTieBiaoQianItemTitle implements Serializable {
	private String des;
	/**
	 * A String, matching fid in BBSSectionDataDto rather than an int id.
	 */
	private String fid;
	private String fname;
	private String img;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
