/*
 * Serializable bean for one shipping option: an id, a name and two price strings, each stored and
 * returned unchanged.
 */
package com.almefen.dto.shop;

import java.io.Serializable;

public class ShippingDto implements Serializable {

	/**
	 * 配送方式
	 */
	private static final long serialVersionUID = -3185675233839470407L;

	/**
	 * firstprice and stepprice are text; any calculation must parse them and handle null or
	 * malformed values.
	 */
	private String firstprice;
	
	private String shippingid;
	
	private String shippingname;
	
	private String stepprice;

	public String getFirstprice() {
		return firstprice;
	}

	public String getShippingid() {
		return shippingid;
	}

	public String getShippingname() {
		return shippingname;
	}

	public String getStepprice() {
		return stepprice;
	}

	public void setFirstprice(String firstprice) {
		this.firstprice = firstprice;
	}

	public void setShippingid(String shippingid) {
		this.shippingid = shippingid;
	}

	public void setShippingname(String shippingname) {
		this.shippingname = shippingname;
	}

	public void setStepprice(String stepprice) {
		this.stepprice = stepprice;
	}

	
	
}
