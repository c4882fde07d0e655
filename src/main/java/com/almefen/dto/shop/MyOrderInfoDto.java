/*
 * Serializable holder of one order's details: ids, serial number, buyer, payment and shipping
 * texts, amounts, a goods list, an extension record and a status code. Amounts, quantities and
 * times are strings, so any arithmetic needs parsing by the caller. The status field is raw text;
 * the STATUS_ constants give codes to compare it with, but no code here checks it or moves it
 * between them. Both nested record types are static, so they can be built without an order
 * instance.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderInfoDto implements Serializable {
	private String add_time;
	private String all_quantity;
	private String buyer_name;
	private String extension;
	private String goods_amount;
	/**
	 * The getter returns the stored list object itself, not a copy; it is null until set, so
	 * callers must check before iterating.
	 */
	private ArrayList<MyOrderInfoGoodsDto> goods_list;
	private String invoice_no;
	private String order_amount;
	/**
	 * Nested record with address, consignee, mobile phone, region name, and shipping fee and name;
	 * null until set.
	 */
	private MyOrderInfoExtmDto order_extm;
	private String order_id;
	private String order_sn;
	private String payment_name;
	private String ship_time;
	/**
	 * Holds one of the codes below as text, or anything else the setter was given, since no check
	 * is made.
	 */
	private String status;
	/**
	 * Codes are strings, so compare with equals: a status of "30" equals STATUS_SHIPPING, while
	 * "030" or " 30" match nothing, and == would test identity rather than content.
	 */
	public static final String STATUS_CANCELED = "0";
	public static final String STATUS_CHARGEBACKED = "1";
	public static final String STATUS_CHARGEBACK_REJECT = "2";
	/**
	 * The codes are not declared in numeric order: "31" comes before "30", and "32" and "33" come
	 * last, so declaration order does not rank states.
	 */
	public static final String STATUS_RECEIVED = "31";
	public static final String STATUS_SHIPPING = "30";
	public static final String STATUS_SUCCEED = "40";
	public static final String STATUS_WILL_CHARGEBACK = "32";
	public static final String STATUS_WILL_CHECK = "33";
	public static final String STATUS_WILL_PAY = "11";
	public static final String STATUS_WILL_SHIPPING = "20";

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

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public ArrayList<MyOrderInfoGoodsDto> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<MyOrderInfoGoodsDto> goods_list) {
		this.goods_list = goods_list;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public MyOrderInfoExtmDto getOrder_extm() {
		return order_extm;
	}

	public void setOrder_extm(MyOrderInfoExtmDto order_extm) {
		this.order_extm = order_extm;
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

	public String getShip_time() {
		return ship_time;
	}

	public void setShip_time(String ship_time) {
		this.ship_time = ship_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Static nested type: it is created with new MyOrderInfoDto.MyOrderInfoExtmDto() and is
	 * serialized on its own, without an enclosing order. The shipping fee is text and is not added
	 * into any amount here.
	 */
	public static class MyOrderInfoExtmDto implements Serializable {
		private String address;
		private String consignee;
		private String phone_mob;
		private String region_name;
		private String shipping_fee;
		private String shipping_name;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getPhone_mob() {
			return phone_mob;
		}

		public void setPhone_mob(String phone_mob) {
			this.phone_mob = phone_mob;
		}

		public String getRegion_name() {
			return region_name;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

		public String getShipping_fee() {
			return shipping_fee;
		}

		public void setShipping_fee(String shipping_fee) {
			this.shipping_fee = shipping_fee;
		}

		public String getShipping_name() {
			return shipping_name;
		}

		public void setShipping_name(String shipping_name) {
			this.shipping_name = shipping_name;
		}
	}

	/**
	 * One goods line of the order. It has the same fields as MyOrderListItemDto's goods type, but
	 * it is a separate class, and no conversion between the two is declared here.
	 */
	public static class MyOrderInfoGoodsDto implements Serializable {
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		/**
		 * Price and quantity are text; a line total needs both parsed, e.g. "2.50" and "3" give
		 * 7.50, and nothing here computes it.
		 */
		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}
	}
}
