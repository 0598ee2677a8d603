/*
 * Receives the MM SMS purchase SDK's init and billing callbacks, logs each status code, and
 * forwards it to the MMPayCallback set through setMMPayCallback. With no callback set, the codes
 * are only logged. MMPay replaces that callback before each charge, so the latest one handles the
 * result.
 */
package com.xy.allpay.pay.mm;

import lib.base.android.core.util.LogUtil;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class IAPListener implements OnSMSPurchaseListener {

	private final String TAG = "IAPListener";

	private Handler iapHandler;
	private Activity context;

	private MMPayCallback mmCallback;

	public IAPListener(Activity context, Handler handler) {
		this.context = context;
		this.iapHandler = handler;
	}

	@Override
	public void onBillingFinish(int code, HashMap map) {
		LogUtil.log(TAG, "billing finish, status code = " + code);
		if (mmCallback != null) {
			mmCallback.onBillingFinish(code, map);
		}
	}

	@Override
	public void onInitFinish(int code) {
		LogUtil.log(TAG, "Init finish, status code = " + code);
		if (mmCallback != null) {
			mmCallback.init(code);
		}
	}

	public void setMMPayCallback(MMPayCallback callback) {
		this.mmCallback = callback;
	}

	/**
	 * Implemented by MMPay.OnMMPayCallback, which moves both events onto the main thread.
	 */
	public interface MMPayCallback {
		void init(int code);

		void onBillingFinish(int code, HashMap map);
	}

}
