/*
 * Serializable bundle of a goods listing: lists of categories, goods items and order options, plus
 * a timestamp string. Getters hand back the stored lists themselves, so changes made through them
 * show in this object, and each list is null until set. The three element types are nested here,
 * and two of them are inner classes tied to an enclosing GoodsDto.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDto implements Serializable {
	private ArrayList<CateDto> cates;
	private ArrayList<GoodItem> goods;
	private ArrayList<OrderDto> orders;
	private String timestamp;

	public ArrayList<CateDto> getCates() {
		return cates;
	}

	public void setCates(ArrayList<CateDto> cates) {
		this.cates = cates;
	}

	public ArrayList<GoodItem> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<GoodItem> goods) {
		this.goods = goods;
	}

	public ArrayList<OrderDto> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OrderDto> orders) {
		this.orders = orders;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Inner, not static: each instance holds a hidden reference to a GoodsDto and must be made as
	 * goods.new CateDto(), and serializing it also writes that enclosing GoodsDto.
	 */
	public class CateDto implements Serializable {
		private String cate_id;
		private String cate_name;

		public String getCate_id() {
			return cate_id;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}
	}

	/**
	 * Static, so unlike the other two nested types it needs no enclosing GoodsDto and can be made
	 * with new GoodsDto.GoodItem(); its start and end times are text and are never compared here.
	 */
	public static class GoodItem implements Serializable {
		private String default_image;
		private String goods_endtime;
		private String goods_id;
		private String goods_starttime;
		private String shorttitle;
		private String tags;
		private String type;

		public String getDefault_image() {
			return default_image;
		}

		public void setDefault_image(String default_image) {
			this.default_image = default_image;
		}

		public String getGoods_endtime() {
			return goods_endtime;
		}

		public void setGoods_endtime(String goods_endtime) {
			this.goods_endtime = goods_endtime;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_starttime() {
			return goods_starttime;
		}

		public void setGoods_starttime(String goods_starttime) {
			this.goods_starttime = goods_starttime;
		}

		public String getShorttitle() {
			return shorttitle;
		}

		public void setShorttitle(String shorttitle) {
			this.shorttitle = shorttitle;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Inner like CateDto: it carries its enclosing GoodsDto and is created through one; name and
	 * value are paired text with no check.
	 */
	public class OrderDto implements Serializable {
		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
