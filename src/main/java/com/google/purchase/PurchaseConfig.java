package com.google.purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseConfig {

	/**
	 * The order as JSON text with the keys orderId, tradeId, price and paymode.
	 */
	public static String getOrderJsonString(String orderId, String tradeId, String price, int paymode) {
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
			json.put("tradeId", tradeId);
			json.put("price", price);
			json.put("paymode", paymode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
