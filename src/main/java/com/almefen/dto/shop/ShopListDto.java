/*
 * Serializable wrapper for a store list held as a raw ArrayList, plus the static nested
 * ShopTitleDto describing one store with its id, name, logo, description and type.
 */
package com.almefen.dto.shop;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopListDto implements Serializable {

	/**
	 * 商家列表
	 */
	private static final long serialVersionUID = 1914162915889965709L;
	private ArrayList storelist;

	public ArrayList getStorelist() {
		return storelist;
	}

	public void setStorelist(ArrayList storelist) {
		this.storelist = storelist;
	}

	/**
	 * Static nested, so it can be created and serialized on its own, unlike the inner classes of
	 * ShopDetailDto.
	 */
	public static class ShopTitleDto implements Serializable {

		/**
		 * 商城
		 */
		private static final long serialVersionUID = -6990570681790745006L;
		private String description;
		private String store_id;
		/**
		 * Field starts upper-case; setStore_logo assigns it without this because its parameter
		 * name differs.
		 */
		private String Store_logo;

		private String store_name;
		private String type;

		public String getDescription() {
			return description;
		}

		public String getStore_id() {
			return store_id;
		}

		public String getStore_logo() {
			return Store_logo;
		}

		public String getStore_name() {
			return store_name;
		}

		public String getType() {
			return type;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public void setStore_logo(String storeLogo) {
			Store_logo = storeLogo;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

}
