/*
 * Serializable holder of one order as shown in a list: ids, serial number, buyer, payment name,
 * amounts, quantity, time, a list of goods lines and three status texts. Every value is stored
 * unchanged, so amounts and counts are strings the caller must parse, and nothing checks a field
 * or derives one field from another.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderListItemDto implements Serializable {
	private String add_time;
	private String all_quantity;
	private String buyer_name;
	/**
	 * Evaluation status, refund status and status are separate raw strings; this class declares no
	 * codes for them and never checks their values.
	 */
	private String evaluation_status;
	private String goods_amount;
	private String order_amount;
	/**
	 * The getter returns this same list, not a copy, so edits through it change this object; it
	 * stays null until set.
	 */
	private ArrayList<MyOrderListItemGoodsDto> order_goods;
	private String order_id;
	private String order_sn;
	private String payment_name;
	private String refund_status;
	private String status;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAll_quantity() {
		return all_quantity;
	}

	public void setAll_quantity(String all_quantity) {
		this.all_quantity = all_quantity;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getEvaluation_status() {
		return evaluation_status;
	}

	public void setEvaluation_status(String evaluation_status) {
		this.evaluation_status = evaluation_status;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public ArrayList<MyOrderListItemGoodsDto> getOrder_goods() {
		return order_goods;
	}

	public void setOrder_goods(ArrayList<MyOrderListItemGoodsDto> order_goods) {
		this.order_goods = order_goods;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Static nested type, built with new MyOrderListItemDto.MyOrderListItemGoodsDto() without an
	 * enclosing order. It matches MyOrderInfoDto's goods type field for field, yet the two are
	 * distinct classes with no conversion between them here.
	 */
	public static class MyOrderListItemGoodsDto implements Serializable {
		private String comment;
		private String evaluation;
		private String goods_id;
		private String goods_image;
		private String goods_name;
		private String price;
		private String quantity;

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getEvaluation() {
			return evaluation;
		}

		public void setEvaluation(String evaluation) {
			this.evaluation = evaluation;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_image() {
			return goods_image;
		}

		public void setGoods_image(String goods_image) {
			this.goods_image = goods_image;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		/**
		 * Price and quantity are text, e.g. "2.50" and "3"; a caller needing a line total must
		 * parse both and decide what null or a non-number means.
		 */
		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}
	}
}
