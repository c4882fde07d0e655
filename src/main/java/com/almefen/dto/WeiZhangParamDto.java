/*
 * Serializable holder of fifteen text values: fields whose names match request parts (accept,
 * agent, cookie, host, method, referer, timeout, url) and others such as androidRegular, kaiguan,
 * lei, provice, remind, txtCode and txtVehicleNo. Each setter stores its argument unchanged and
 * each getter returns it, so nothing here builds, sends or validates anything; unset fields stay
 * null.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiZhangParamDto implements Serializable {
	private String accept;
	private String agent;
	private String androidRegular;
	/**
	 * Cookie is a single string; any splitting into name and value pairs is left to whoever reads
	 * it.
	 */
	private String cookie;
	private String host;
	private String kaiguan;
	private String lei;
	private String method;
	private String provice;
	private String referer;
	private String remind;
	/**
	 * Timeout is text too: its user must parse it, e.g. "20" to 20, and choose what null or a
	 * non-number means, since no default is set here.
	 */
	private String timeout;
	private String txtCode;
	private String txtVehicleNo;
	private String url;

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getAndroidRegular() {
		return androidRegular;
	}

	public void setAndroidRegular(String androidRegular) {
		this.androidRegular = androidRegular;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getKaiguan() {
		return kaiguan;
	}

	public void setKaiguan(String kaiguan) {
		this.kaiguan = kaiguan;
	}

	public String getLei() {
		return lei;
	}

	public void setLei(String lei) {
		this.lei = lei;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getTxtCode() {
		return txtCode;
	}

	public void setTxtCode(String txtCode) {
		this.txtCode = txtCode;
	}

	public String getTxtVehicleNo() {
		return txtVehicleNo;
	}

	public void setTxtVehicleNo(String txtVehicleNo) {
		this.txtVehicleNo = txtVehicleNo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
