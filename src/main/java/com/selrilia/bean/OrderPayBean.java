/*
 * Pairs an order number with a school_coin amount, both kept as strings, so any arithmetic on the
 * amount needs parsing first.
 */
package com.selrilia.bean;

public class OrderPayBean {
		private String order_no;
		private String school_coin;
		public String getOrder_no() {
			return order_no;
		}
		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}
		public String getSchool_coin() {
			return school_coin;
		}
		public void setSchool_coin(String school_coin) {
			this.school_coin = school_coin;
		}
		
}
