package com.google.purchase.yeepay;

/**
 * Posts the request and hands the outcome to the YeePay handler: what 0 with the response body
 * (null when the gateway could not be reached) as obj, what 1 when it failed before any answer.
 */
class PayTask implements Runnable {
	private final YeePay yeePay;
	private final String url;
	private final String params;

	PayTask(YeePay yeePay, String url, String params) {
		this.yeePay = yeePay;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		byte[] body;
		try {
			body = yeePay.httpPost(url, params.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			yeePay.mHandler.obtainMessage(1).sendToTarget();
			return;
		}
		yeePay.mHandler.obtainMessage(0, body).sendToTarget();
	}
}
