/*
 * Serializable bean for a goods detail record: item text, times, prices, owner contact, an ordered
 * params map, and a raw list of comments with a separate count, while the nested ShopCommentDto
 * carries one buyer comment. Accessors hold references unchanged, and isPay turns the ispay string
 * into a boolean.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GoodsInfoDto implements Serializable{
	/**
	 * 商品详情
	 */
	private static final long serialVersionUID = -8688216105438408862L;
	/**
	 * Raw ArrayList, so element types are not checked and readers must cast.
	 */
	private ArrayList comments;
	/**
	 * Set on its own; nothing here ties it to comments.size(), so the two can differ.
	 */
	private int commentscounts;
	private String default_image;
	private String desc;
	private String goods_endtime;
	private String goods_starttime;
	private String goodsid;
	private String goodsname;
	private ArrayList images;
	private String ispay;
	private String ownerid;
	private String ownername;
	private String ownertel;
	/**
	 * LinkedHashMap iterates params in insertion order.
	 */
	private LinkedHashMap params;
	private String pice;
	private String pice_pro;
	private String shorttitle;
	private String tags;
	private String type;
	public ArrayList getComments() {
		return comments;
	}
	public int getCommentscounts() {
		return commentscounts;
	}
	public String getDefault_image() {
		return default_image;
	}
	public String getDesc() {
		return desc;
	}
	public String getGoods_endtime() {
		return goods_endtime;
	}
	public String getGoods_starttime() {
		return goods_starttime;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public ArrayList getImages() {
		return images;
	}
	public String getIspay() {
		return ispay;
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
	/**
	 * True only for the exact string "1": "1" gives true, while "0", " 1", "true" or null give
	 * false; null causes no exception because equals is called on the literal.
	 */
	public boolean isPay() {
		return "1".equals(ispay);
	}
	public void setComments(ArrayList comments) {
		this.comments = comments;
	}
	public void setCommentscounts(int commentscounts) {
		this.commentscounts = commentscounts;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setGoods_endtime(String goods_endtime) {
		this.goods_endtime = goods_endtime;
	}
	public void setGoods_starttime(String goods_starttime) {
		this.goods_starttime = goods_starttime;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public void setImages(ArrayList images) {
		this.images = images;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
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

	/**
	 * Static nested class, so it can be created and serialized without a GoodsInfoDto instance.
	 */
	public static class ShopCommentDto implements Serializable {

		private static final long serialVersionUID = 8347634948304460800L;
		/**
		 * Anonymity flag held as a String and stored as given, with no interpretation here.
		 */
		private String anonymous;
		private String buyer_id;
		private String buyer_name;
		private String comment;
		private String evaluation_time;
		public String getAnonymous() {
			return anonymous;
		}
		public String getBuyer_id() {
			return buyer_id;
		}
		public String getBuyer_name() {
			return buyer_name;
		}
		public String getComment() {
			return comment;
		}
		public String getEvaluation_time() {
			return evaluation_time;
		}
		public void setAnonymous(String anonymous) {
			this.anonymous = anonymous;
		}
		public void setBuyer_id(String buyer_id) {
			this.buyer_id = buyer_id;
		}
		public void setBuyer_name(String buyer_name) {
			this.buyer_name = buyer_name;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public void setEvaluation_time(String evaluation_time) {
			this.evaluation_time = evaluation_time;
		}

	}
	
}
