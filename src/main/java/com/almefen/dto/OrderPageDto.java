/*
 * Holds one page of orders grouped by date. The page holds OrderPageItemDto groups, and each group
 * holds a date string and the OrderListItem entries for it. Page and pages are the current page
 * number and the total count, both 0 until set. The three toString methods nest, so printing the
 * page prints every group and every order inside it.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
* @ClassName:OrderPageDto.java
* @Description: 订单数据
*/
public class OrderPageDto implements Serializable {

	private static final long serialVersionUID = -990262100630601334L;
	private int page;
	private int pages;
	private ArrayList<OrderPageItemDto> list;

/**
 * @Description: 日期item
 */
	public class OrderPageItemDto implements Serializable {

		private static final long serialVersionUID = -5617271984297422452L;
		private String date;
		private ArrayList<OrderListItem> list;

		/**
		 * Nested one level deeper and also not static, so an item needs an OrderPageItemDto
		 * instance, which itself needs an OrderPageDto.
		 */
		public class OrderListItem implements Serializable {

			private static final long serialVersionUID = -7468503129589275821L;
			private String orderId;
			private String orderName;
			private String orderAllpay;
			private String orderPaytype;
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

			@Override
			public String toString() {
				return "OrderListItem [orderId=" + orderId + ", orderName=" + orderName + ", orderAllpay=" + orderAllpay + ", orderPaytype=" + orderPaytype
						+ ", orderCreatetime=" + orderCreatetime + "]";
			}

		}

		public String getDate() {
			return date;
		}

		public ArrayList<OrderListItem> getList() {
			return list;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setList(ArrayList<OrderListItem> list) {
			this.list = list;
		}

		@Override
		public String toString() {
			return "OrderPageItemDto [date=" + date + ", list=" + list + "]";
		}

	}

	public ArrayList<OrderPageItemDto> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public int getPages() {
		return pages;
	}

	public void setList(ArrayList<OrderPageItemDto> list) {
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
		// Example: page 1 of 3 with one group dated d holding no orders prints OrderPageDto
		// [page=1, pages=3, list=[OrderPageItemDto [date=d, list=[]]]].
		return "OrderPageDto [page=" + page + ", pages=" + pages + ", list=" + list + "]";
	}

}
