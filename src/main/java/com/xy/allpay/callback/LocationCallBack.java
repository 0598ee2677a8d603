package com.xy.allpay.callback;

public interface LocationCallBack {
	/**
	 * Both arrive as strings, the province first, then the city; both are "" when the lookup
	 * failed.
	 */
	void onResult(String province,String city);
}
