/*
 * Serializable order request: the constructor takes all nine values, the accessors read or replace
 * them one by one, and toString prints every field.
 */
package com.almefen.dto.shop;

import java.io.Serializable;

public class PayOrderDto implements Serializable {
	/**
	 * 下单
	 */
	private static final long serialVersionUID = 937190896578295726L;
	
	private String storeid;//前台标识（第三方商家ID）
	
	/**
	 * Goods stay a single JSON-style text listing item ids and numbers; this class never parses or
	 * validates it.
	 */
	private String goods;//[{“id”:111,”numbers”:2},{“id”:222,”numbers”:3}]
	
	private String userid;// 用户ID
	
	private String shippingid;// 配送方式
	
	private String consignee;// 收货人
	
	private String region_id;// 省地区ID
	
	private String region_name;// 省地区名称
	
	private String address;// 收货详细地址
	
	private String phone;// 收货人电话

	/**
	 * Declaring this constructor removes the implicit no-arg one, so every instance needs all nine
	 * arguments; they are all Strings in field order, so swapped arguments still compile.
	 */
	public PayOrderDto(String storeid, String goods, String userid,
			String shippingid, String consignee, String region_id,
			String region_name, String address, String phone) {
		super();
		this.storeid = storeid;
		this.goods = goods;
		this.userid = userid;
		this.shippingid = shippingid;
		this.consignee = consignee;
		this.region_id = region_id;
		this.region_name = region_name;
		this.address = address;
		this.phone = phone;
	}

	/**
	 * Static accessor for the serialization constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddress() {
		return address;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getGoods() {
		return goods;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getShippingid() {
		return shippingid;
	}

	public String getStoreid() {
		return storeid;
	}

	public String getUserid() {
		return userid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public void setShippingid(String shippingid) {
		this.shippingid = shippingid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// The output includes consignee, address and phone, so any log of it carries those values.
		return "PayOrderDto [storeid=" + storeid + ", goods=" + goods
				+ ", userid=" + userid + ", shippingid=" + shippingid
				+ ", consignee=" + consignee + ", region_id=" + region_id
				+ ", region_name=" + region_name + ", address=" + address
				+ ", phone=" + phone + "]";
	}
	
}
