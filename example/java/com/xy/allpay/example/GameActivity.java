/*
 * Starts the payment SDK with a fixed key and secret and, only once init succeeds, opens the
 * charge page for product 2 with extra "player-1". Every final callback, including an init
 * failure, prints what it got and sets chargeAnswered, which a driver polls to see that the flow
 * has ended.
 */
package com.xy.allpay.example;

import android.app.Activity;
import android.os.Bundle;

import com.xy.allpay.ALLPay;
import com.xy.allpay.callback.ChargeListener;
import com.xy.allpay.callback.InitCallBack;
import com.xy.allpay.setting.KeyConstants;

/**
 * A game's screen: it starts the SDK and, once that has answered, buys product 2 of the shipped
 * products file (大礼包, 10 元), printing what each callback receives.
 */
public class GameActivity extends Activity {

	/**
	 * Public so a driver can poll it. It stays false while init or the charge is pending, and an
	 * init success alone never sets it.
	 */
	public boolean chargeAnswered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ALLPay.init(this, "ak_demo_10001", "as_demo_10001", new InitCallBack() {
			@Override
			public void onSuccess() {
				System.out.println("init: onSuccess");
				// The charge starts from the init callback, so chargePage never runs before the
				// SDK has answered.
				buy(2);
			}

			@Override
			public void onFail(String reason) {
				System.out.println("init: onFail(" + reason + ")");
				chargeAnswered = true;
			}
		});
	}

	private void buy(int pid) {
		Bundle bundle = new Bundle();
		bundle.putInt(KeyConstants.INTENT_DATA_KEY_PID, pid);
		bundle.putString(KeyConstants.INTENT_DATA_KEY_EXTRA, "player-1");
		ALLPay.chargePage(this, bundle, new ChargeListener() {
			@Override
			public void onSuccess(Bundle result) {
				System.out.println("charge: onSuccess(orderid=" + result.getString(KeyConstants.INTENT_DATA_KEY_ORDERID)
						+ ", payType=" + result.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE)
						+ ", amount=" + result.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT) + ")");
				chargeAnswered = true;
			}

			@Override
			public void onFail(String reason) {
				System.out.println("charge: onFail(" + reason + ")");
				chargeAnswered = true;
			}

			@Override
			public void onCancel() {
				System.out.println("charge: onCancel");
				chargeAnswered = true;
			}
		});
	}
}
