/*
 * Reports whether initialization succeeded, or why it failed as a text reason.
 */
package com.xy.allpay.callback;

public interface InitCallBack {
	public void onSuccess();

	public void onFail(String reason);
}
