/*
 * Delivers the parsed Init bean after an initialization request, or a failure reason.
 */
package com.xy.allpay.callback;

import com.xy.allpay.bean.Init;

public interface InitHttpCallBack {
	public void onSuccess(Init init);
	public void onFail(String reason);
}
