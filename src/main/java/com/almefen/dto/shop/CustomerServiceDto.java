/*
 * Serializable bean for a customer-service contact with five String fields and plain getters and
 * setters.
 */
package com.almefen.dto.shop;

import java.io.Serializable;

public class CustomerServiceDto implements Serializable {
	/**
	 * 客服
	 */
	private static final long serialVersionUID = 6682427879772732112L;
	/**
	 * These fields have no access modifier, so any class in com.almefen.dto.shop can read or write
	 * them directly, bypassing the setters.
	 */
	String csHead;
	String csName;
	String telNumber;
	String uid;
	String uname;
	
	public String getCsHead() {
		return csHead;
	}
	public String getCsName() {
		return csName;
	}
	public String getTelNumber() {
		return telNumber;
	}
	public String getUid() {
		return uid;
	}
	public String getUname() {
		return uname;
	}
	public void setCsHead(String csHead) {
		this.csHead = csHead;
	}
	public void setCsName(String csName) {
		this.csName = csName;
	}
	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	
	
	
}
