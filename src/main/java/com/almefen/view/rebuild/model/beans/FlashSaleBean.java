/*
 * Serializable aggregate grouping a UserBean, a ThemeBean and a list of ShopBean items; it derives
 * nothing, and each part is null until its setter runs.
 */
package com.almefen.view.rebuild.model.beans;

import java.io.Serializable;
import java.util.List;

public class FlashSaleBean implements Serializable{
	/**
	 * 限时特卖
	 */
	private UserBean user;
	private ThemeBean theme;
	private List<ShopBean> shop;
	public UserBean getUser() {
		return user;
	}
	public ThemeBean getTheme() {
		return theme;
	}
	public List<ShopBean> getShop() {
		return shop;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public void setTheme(ThemeBean theme) {
		this.theme = theme;
	}
	public void setShop(List<ShopBean> shop) {
		this.shop = shop;
	}
	
}
