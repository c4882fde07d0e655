/*
 * Serializable store detail: a header bean and a raw list of entries, with inner classes for the
 * header and for a product summary. Both inner classes are non-static, so each instance keeps a
 * hidden reference to an enclosing ShopDetailDto, must be built as outer.new ShopHeaderDto(), and
 * serializes that enclosing object along with itself.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopDetailDto implements Serializable {
	/**
	 * 店铺详情 list ＝商品列表
	 */
	private static final long serialVersionUID = 3894060708173287149L;

	private ShopHeaderDto header;

	/**
	 * Raw ArrayList; element type is not checked, so readers must cast.
	 */
	private ArrayList list;

	public ShopHeaderDto getHeader() {
		return header;
	}

	public ArrayList getList() {
		return list;
	}

	public void setHeader(ShopHeaderDto header) {
		this.header = header;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Output starts with "ShopDto [", not the class name; the header and each list element
		// print through their own toString.
		return "ShopDto [header=" + header + ", list=" + list + "]";
	}

	/**
	 * Non-static: creating one needs an existing ShopDetailDto, so tools that build beans through
	 * a no-arg constructor cannot create it on their own.
	 */
	public class ShopHeaderDto implements Serializable {

		/**
		 * 店铺详情header
		 */
		private static final long serialVersionUID = -5521624035862398463L;

		private String activity;
		private String description;
		private String ownerid;
		private String ownertel;
		private String storebanner;
		private String storeid;
		private String storelogo;
		private String storename;
		private String type;

		public String getActivity() {
			return activity;
		}

		public String getDescription() {
			return description;
		}

		public String getOwnerid() {
			return ownerid;
		}

		public String getOwnertel() {
			return ownertel;
		}

		public String getStorebanner() {
			return storebanner;
		}

		public String getStoreid() {
			return storeid;
		}

		public String getStorelogo() {
			return storelogo;
		}

		public String getStorename() {
			return storename;
		}

		public String getType() {
			return type;
		}

		public void setActivity(String activity) {
			this.activity = activity;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setOwnerid(String ownerid) {
			this.ownerid = ownerid;
		}

		public void setOwnertel(String ownertel) {
			this.ownertel = ownertel;
		}

		public void setStorebanner(String storebanner) {
			this.storebanner = storebanner;
		}

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public void setStorelogo(String storelogo) {
			this.storelogo = storelogo;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			// Leaves out activity and type.
			return "ShopHeaderDto [storeid=" + storeid + ", storename=" + storename
					+ ", storebanner=" + storebanner + ", storelogo=" + storelogo
					+ ", ownerid=" + ownerid + ", ownertel=" + ownertel
					+ ", description=" + description + "]";
		}
	}

	/**
	 * Non-static like ShopHeaderDto, so every product summary carries a reference to its enclosing
	 * ShopDetailDto, and serializing a list of them also writes that outer object.
	 */
	public class ShopProductDto implements Serializable {

		/**
		 * 商家热销产品
		 */
		private static final long serialVersionUID = 5951359809549049812L;

		private String default_image;

		private String goods_id;

		private String goods_name;

		/**
		 * Both prices are text; compare or compute only after parsing.
		 */
		private String preferential_price;

		private String price;

		private String shorttitle;

		public String getDefault_image() {
			return default_image;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getPreferential_price() {
			return preferential_price;
		}

		public String getPrice() {
			return price;
		}

		public String getShorttitle() {
			return shorttitle;
		}

		public void setDefault_image(String default_image) {
			this.default_image = default_image;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public void setPreferential_price(String preferential_price) {
			this.preferential_price = preferential_price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setShorttitle(String shorttitle) {
			this.shorttitle = shorttitle;
		}

		@Override
		public String toString() {
			// Lists all six fields.
			return "ShopProductDto [goods_id=" + goods_id + ", goods_name="
					+ goods_name + ", default_image=" + default_image + ", price="
					+ price + ", preferential_price=" + preferential_price
					+ ", shorttitle=" + shorttitle + "]";
		}
	}

}
