package com.google.purchase;

/**
 * One card order: its id, its price and the pay mode it was placed with.
 */
public class OrderInfo {
	private String orderId;
	private int price;
	private int paymode;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPaymode() {
		return paymode;
	}

	public void setPaymode(int paymode) {
		this.paymode = paymode;
	}
}
