package com.xy.allpay.callback;

public interface LocationCallBack {
	/**
	 * Both coordinates arrive as strings, latitude first, then longitude.
	 */
	void onResult(String lat,String lon);
}
