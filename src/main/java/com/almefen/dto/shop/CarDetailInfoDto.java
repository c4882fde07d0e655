/*
 * Serializable bean for one car detail record: every value, including times and prices, is held as
 * a String or a raw collection, and accessors store and return references unchanged without
 * parsing or validation.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CarDetailInfoDto implements Serializable {
	

	/**
	 * Fixed stream version: changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -8688216105438408862L;
	private String carDetailId;
	private String default_image;
	private String desc;
	private String detailName;
	/**
	 * Start and end times are plain strings; nothing here parses them or checks that start
	 * precedes end.
	 */
	private String goods_endtime;
	private String goods_starttime;
	/**
	 * Raw ArrayList of images; element type is not enforced, so readers must cast.
	 */
	private ArrayList images;
	private String ownerid;
	private String ownername;
	private String ownertel;
	/**
	 * LinkedHashMap keeps insertion order, so iterating params returns entries in the order they
	 * were put.
	 */
	private LinkedHashMap params;
	/**
	 * pice and pice_pro are text; any arithmetic must parse them and handle null or malformed
	 * values.
	 */
	private String pice;
	private String pice_pro;
	private String shorttitle;
	private String tags;
	private String type;
	public String getCarDetailId() {
		return carDetailId;
	}
	public String getDefault_image() {
		return default_image;
	}
	public String getDesc() {
		return desc;
	}
	public String getDetailName() {
		return detailName;
	}
	public String getGoods_endtime() {
		return goods_endtime;
	}
	public String getGoods_starttime() {
		return goods_starttime;
	}
	public ArrayList getImages() {
		return images;
	}
	public String getOwnerid() {
		return ownerid;
	}
	public String getOwnername() {
		return ownername;
	}
	public String getOwnertel() {
		return ownertel;
	}
	public LinkedHashMap getParams() {
		return params;
	}
	public String getPice() {
		return pice;
	}
	public String getPice_pro() {
		return pice_pro;
	}
	public String getShorttitle() {
		return shorttitle;
	}
	public String getTags() {
		return tags;
	}
	public String getType() {
		return type;
	}
	public void setCarDetailId(String carDetailId) {
		this.carDetailId = carDetailId;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}
	public void setGoods_endtime(String goods_endtime) {
		this.goods_endtime = goods_endtime;
	}
	public void setGoods_starttime(String goods_starttime) {
		this.goods_starttime = goods_starttime;
	}
	public void setImages(ArrayList images) {
		this.images = images;
	}
	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}
	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}
	public void setOwnertel(String ownertel) {
		this.ownertel = ownertel;
	}
	public void setParams(LinkedHashMap params) {
		this.params = params;
	}
	public void setPice(String pice) {
		this.pice = pice;
	}
	public void setPice_pro(String pice_pro) {
		this.pice_pro = pice_pro;
	}
	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
