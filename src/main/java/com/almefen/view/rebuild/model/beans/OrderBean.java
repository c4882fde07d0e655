/*
 * Order record extending BaseBean that holds shipping details, payment totals, and the name,
 * image, price and quantity of one goods line, all set and read through plain accessors. Nothing
 * is computed here: order_amount is stored as given, not derived from goods_price and
 * goods_number.
 */
package com.almefen.view.rebuild.model.beans;

import com.almefen.jax.base.bean.BaseBean;

public class OrderBean extends BaseBean {
	private String order_sn;
	private String add_time;
	private String consignee;
	private String address;
	private String mobile;
	/**
	 * Money is held as a double, which stores values like 0.1 only approximately; 0.1 + 0.2
	 * evaluates to 0.30000000000000004, so displayed totals need rounding or formatting.
	 */
	private double order_amount;
	private int pay_status;
	/**
	 * These two prices are ints, separate from the double order_amount, so they hold whole units
	 * only.
	 */
	private int jinzuan_price;
	private int jinbi_price;

	private String goods_name;
	private String goods_img;
	private double goods_price;
	/**
	 * If a caller multiplies this int quantity by goods_price, the result is a double: 3 * 19.9
	 * gives 59.699999999999996, not 59.7.
	 */
	private int goods_number;

	public String getAdd_time() {
		return add_time;
	}

	public String getAddress() {
		return address;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public int getJinbi_price() {
		return jinbi_price;
	}

	public int getJinzuan_price() {
		return jinzuan_price;
	}

	public String getMobile() {
		return mobile;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public void setJinbi_price(int jinbi_price) {
		this.jinbi_price = jinbi_price;
	}

	public void setJinzuan_price(int jinzuan_price) {
		this.jinzuan_price = jinzuan_price;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

}
