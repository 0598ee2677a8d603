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
			// Results go to the activity stored in init, not to the one passed to pay.
			sendFailPayResult(this.activity, 599, 611, getPayMsg(611), false);
			return;
		}

		String payCode = mBilling.getPt_11().getPayCode().trim();
		Utils.getInstances().pay(activity, payCode,
				new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String arg0, int arg1, String arg2) {
						// Only 9 and 15 count as success, 2 as failure and 3 as cancel; any other
						// code reports nothing.
						if (arg1 == 9 || arg1==15) {
							sendSuccessPayResult(CuWoPay.this.activity);
						} else if (arg1 == 2) {
							sendFailPayResult(CuWoPay.this.activity, 601, arg1, arg2, true);
						} else if (arg1 == 3) {
							sendFailPayResult(CuWoPay.this.activity, 800, arg1, arg2, true);
						}
					}
				});
	}
}
