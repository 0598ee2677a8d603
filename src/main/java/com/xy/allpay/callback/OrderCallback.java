/*
 * Delivers a created SmsOrder, or a numeric code with a message on failure.
 */
package com.xy.allpay.callback;

import com.xy.allpay.bean.SmsOrder;

public interface OrderCallback {

	public void onSuccess(SmsOrder order);

	public void onFail(int messageCode,String message);
}
