/*
 * Charges through the Unicom dcLoader SDK. init keeps the activity and starts the SDK on the UI
 * thread. pay submits the trimmed pay code from the billing data's pt_11 and maps the SDK's result
 * flag to TopPay success or failure calls.
 */
package com.xy.allpay.pay.cuwo;

import lib.base.android.core.util.LogUtil;

import android.app.Activity;
import android.os.Bundle;

import com.unicom.dcLoader.Utils;
import com.xy.allpay.pay.TopPay;

import java.util.Map;

public class CuWoPay extends TopPay {

	public Activity activity;

	@Override
	public void init(final Activity act, Map<String, String> params) {
		super.init(act, params);
		// Results are later reported against this stored activity, not the one passed to pay.
		activity = act;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Utils.getInstances().initSDK(act, 0);
			}
		});
		LogUtil.log("SmsPay","cuwo pay init!");
	}

	@Override
	public void pay(Activity activity, Bundle extendData) {
		super.pay(activity, extendData);
		
		LogUtil.log("SmsPay","cuwo pay start");

		if (mBilling == null || mBilling.getPt_11() == null
				|| mBilling.getPt_11().getPayCode().equals("")) {
			// Missing pt_11 data or an empty pay code fails at once with 611, before the SDK is
			// called.
			sendFailPayResult(this.activity, 599, 611, getPayMsg(611), false);
			return;
		}

		String payCode = mBilling.getPt_11().getPayCode().trim();
		Utils.getInstances().pay(activity, payCode,
				new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String payCode, int flag, String desc) {
						// Flags 9 and 15 count as success, while 2 and 3 fail with 601 and 800;
						// any other flag reports nothing.
						if (flag == 9 || flag==15) {
							sendSuccessPayResult(CuWoPay.this.activity);
						} else if (flag == 2) {
							sendFailPayResult(CuWoPay.this.activity, 601, flag, desc, true);
						} else if (flag == 3) {
							sendFailPayResult(CuWoPay.this.activity, 800, flag, desc, true);
						}
					}
				});
	}
}
