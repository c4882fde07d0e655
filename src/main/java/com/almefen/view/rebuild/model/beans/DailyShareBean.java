/*
 * Serializable holder of three String fields for a share. The image path field carries an m
 * prefix, but its accessors are getImagePath and setImagePath, so bean-style tools name the
 * property imagePath.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;

public class DailyShareBean implements Serializable{
	/**
	 * 每日一签分享
	 */
	 private String mImagePath;
	 private String wx_data;
	 private String app_data;
	 
	public String getImagePath() {
		return mImagePath;
	}
	public String getWx_data() {
		return wx_data;
	}
	public String getApp_data() {
		return app_data;
	}
	public void setImagePath(String imagePath) {
		this.mImagePath = imagePath;
	}
	public void setWx_data(String wx_data) {
		this.wx_data = wx_data;
	}
	public void setApp_data(String app_data) {
		this.app_data = app_data;
	}
	
}
