/*
 * Carries four values that are set and read back unchanged: the checkcode and code strings, a
 * prize name and the realProduct flag.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryCheckResultDto implements Serializable {
	private String checkcode;
	private String code;
	private String prizename;
	/**
	 * A primitive boolean, so a result whose flag was never set reads false, not null.
	 */
	private boolean realProduct;

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrizename() {
		return prizename;
	}

	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}

	public boolean isRealProduct() {
		return realProduct;
	}

	public void setRealProduct(boolean realProduct) {
		this.realProduct = realProduct;
	}
}
