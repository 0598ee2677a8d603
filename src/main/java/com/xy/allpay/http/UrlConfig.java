package com.xy.allpay.http;

/**
 * The order server's endpoints, all under one base URL. The device's external config.txt key
 * serverUrl replaces the base at init.
 */
public class UrlConfig {

	public static String baseUrl;
	public static String initUrl;// 初始化
	public static String createOrderUrl;// 创建订单
	public static String updateOrderUrl;// 上报支付结果
	public static String callbackUrl;// 计费通道的支付结果通知地址

	static {
		setBaseUrl("http://localhost:8080");
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
		initUrl = url + "/sdk/init";
		createOrderUrl = url + "/order/create";
		updateOrderUrl = url + "/order/update";
		callbackUrl = url + "/order/callback";
	}
}
