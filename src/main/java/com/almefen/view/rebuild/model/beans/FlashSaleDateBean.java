/*
 * Serializable record mapped for fastjson, where each @JSONField binds a snake_case JSON key such
 * as theme_id to a camelCase Java field.
 */
package com.almefen.view.rebuild.model.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FlashSaleDateBean implements Serializable {
	/**
	 * 限时特卖日期
	 */
	@JSONField(name = "theme_dateline")
	private String themeDate;
	@JSONField(name = "theme_id")
	private int themeId;
	/**
	 * Stored as a String, so a check must compare with "1" via equals; comparing against the int 1
	 * will not compile.
	 */
	@JSONField(name = "theme_status")
	private String themeStatus;// 1已上线 ，0未上线
	public String getThemeDate() {
		return themeDate;
	}
	public int getThemeId() {
		return themeId;
	}
	public String getThemeStatus() {
		return themeStatus;
	}
	public void setThemeDate(String themeDate) {
		this.themeDate = themeDate;
	}
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
	public void setThemeStatus(String themeStatus) {
		this.themeStatus = themeStatus;
	}

}
