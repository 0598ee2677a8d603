package com.xy.allpay.bean;

import java.io.Serializable;

/**
 * 计费点: one entry of the products file, looked up by its id.
 */
public class Product implements Serializable {
	public String id;// 计费点ID
	public String name;// 商品名称
	public int price;// 价格(分)

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}
}
