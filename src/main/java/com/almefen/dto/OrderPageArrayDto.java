/*
 * Holds one page of orders as a flat list, together with the current page number and the page
 * count. Each order is an OrderListArrayItem of string fields, including a second pay-type string
 * alongside orderPaytype. The toString methods build a readable dump: the page's toString prints
 * the list, which calls each item's toString in turn.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
* @ClassName:OrderPageArrayDto.java
* @Description: 订单数据
*/
public class OrderPageArrayDto implements Serializable {

	private static final long serialVersionUID = -990262100630601334L;
	private int page;
	private int pages;
	/**
	 * Null until setList is called, and toString then prints list=null.
	 */
	private ArrayList<OrderListArrayItem> list;

	/**
	 * Declared without static, so each item belongs to an enclosing OrderPageArrayDto and must be
	 * created as outer.new OrderListArrayItem(). Serializing an item also writes out that
	 * enclosing page.
	 */
	public class OrderListArrayItem implements Serializable {

		private static final long serialVersionUID = -7468503129589275821L;
		private String orderId;
		private String orderName;
		private String orderAllpay;
		private String orderPaytype;
		private String orderPaytypeCH;
		private String orderCreatetime;

		public String getOrderAllpay() {
			return orderAllpay;
		}

		public String getOrderCreatetime() {
			return orderCreatetime;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getOrderName() {
			return orderName;
		}

		public String getOrderPaytype() {
			return orderPaytype;
		}

		public String getOrderPaytypeCH() {
			return orderPaytypeCH;
		}
		
		
		public void setOrderAllpay(String orderAllpay) {
			this.orderAllpay = orderAllpay;
		}

		public void setOrderCreatetime(String orderCreatetime) {
			this.orderCreatetime = orderCreatetime;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setOrderName(String orderName) {
			this.orderName = orderName;
		}

		public void setOrderPaytype(String orderPaytype) {
			this.orderPaytype = orderPaytype;
		}

		public void setOrderPaytypeCH(String orderPaytypeCH) {
			this.orderPaytypeCH = orderPaytypeCH;
		}

		@Override
		public String toString() {
			return "OrderListArrayItem [orderId=" + orderId + ", orderName=" + orderName + ", orderAllpay=" + orderAllpay + ", orderPaytype="
					+ orderPaytype + ", orderPaytypeCH=" + orderPaytypeCH + ", orderCreatetime=" + orderCreatetime + "]";
		}

	}

	public ArrayList<OrderListArrayItem> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public int getPages() {
		return pages;
	}

	public void setList(ArrayList<OrderListArrayItem> list) {
		this.list = list;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	@Override
	public String toString() {
		// Example: page 2 of 5 with an empty list prints OrderPageArrayDto [page=2, pages=5,
		// list=[]].
		return "OrderPageArrayDto [page=" + page + ", pages=" + pages + ", list=" + list + "]";
	}

}
