/*
 * Charges through the MM SMS purchase SDK, whose initialization is asynchronous, so a charge may
 * have to wait for it. init reads the app id, key and view mode and starts smsInit. pay takes the
 * pay code from the billing data's pt_5 and does one of three things: it places the order at once,
 * starts initialization first, or defers the order while init runs. The static flags mIsInitIng
 * and mIsInitSuccess track that state for all instances. OnMMPayCallback, attached to the
 * IAPListener, turns init and billing codes into orders and TopPay results on the main thread.
 */
package com.xy.allpay.pay.mm;

import lib.base.android.core.util.LogUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.xy.allpay.pay.TopPay;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

public class MMPay extends TopPay {

	private String mAppId;
	private String mAppKey;
	private String mPayCode;
	private SMSPurchase mPurchase = null;
	private IAPListener mListener;
	private OnMMPayCallback mOnMMPayCallback;
	private Handler mHandler;
	private Activity mMMActivity;

	/**
	 * Static, so one successful init is shared by every MMPay instance; a later failed init clears
	 * it again.
	 */
	public static boolean mIsInitSuccess = false;
	public static boolean mIsInitIng = false;

	private int mMMView;

	@Override
	public void init(final Activity activity, Map<String, String> params) {
		super.init(activity, params);
		mMMActivity = activity;

		if (params != null) {

			mAppId = params.get("appId");
			mAppKey = params.get("appKey");
			String mmView = params.get("mmView");
			// A missing or empty mmView falls back to view mode 1.
			if (mmView != null && !mmView.equals(""))
				mMMView = Integer.valueOf(mmView);
			else {
				mMMView = 1;
			}

		}
		// Without both an app id and a key, init stops here and never calls smsInit.
		if (mAppId == null || mAppKey == null || mAppId.equals("")
				|| mAppKey.equals("")) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mIsInitIng = true;
				mHandler = new Handler(activity.getMainLooper());
				mListener = new IAPListener(activity, mHandler);
				// false means a successful startup init only sets mIsInitSuccess and places no
				// order.
				mOnMMPayCallback = new OnMMPayCallback(false);
				mListener.setMMPayCallback(mOnMMPayCallback);

				mPurchase = SMSPurchase.getInstance();
				try {
					LogUtil.log("SmsPay", "init appId:" + mAppId + " mmView:" + mMMView);
					mPurchase.setAppInfo(mAppId, mAppKey,
							getMMView(mMMView));
					mPurchase.smsInit(activity, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void pay(Activity activity, Bundle extendData) {
		super.pay(activity, extendData);
		mMMActivity = activity;

		if (mBilling == null || mBilling.getPt_5() == null) {
			sendFailPayResult(mActivity, 599, 611,  getPayMsg(611), false);
			return;
		}

		mPayCode = mBilling.getPt_5().getPayCode().trim();
		LogUtil.log("SmsPay", "mPayCode:" + mPayCode);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// While init runs, the pending callback is switched to order on success, so the
				// charge still goes through once init reports 1000; the toast only informs the
				// user.
				if (mIsInitIng && mOnMMPayCallback != null) {
					mOnMMPayCallback.mIsStartPay = true;
					Toast.makeText(mActivity, "正在初始化...请稍后再试...", Toast.LENGTH_SHORT)
							.show();
				} else {

					if (mHandler == null) {
						mHandler = new Handler(activity.getMainLooper());
					}
					if (mListener == null) {
						mListener = new IAPListener(activity, mHandler);
					}
					if (mPurchase == null) {
						mPurchase = SMSPurchase.getInstance();
					}
					// A fresh callback with start-pay true replaces the old one, so a successful
					// init started here orders mPayCode right away.
					mOnMMPayCallback = new OnMMPayCallback(true);
					mListener.setMMPayCallback(mOnMMPayCallback);
					LogUtil.log("SmsPay", "mPayCode:" + mPayCode);
					if (!mIsInitSuccess) {
						try {
							// This lazy init uses view mode 2 rather than the configured mmView;
							// the order is then placed from OnMMPayCallback.init.
							mPurchase.setAppInfo(mAppId, mAppKey, 2);
							mPurchase.smsInit(activity, mListener);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mmPay(mPayCode);
					}
				}
			}
		});
	}

	/**
	 * Passes 1, 2 and 3 through and turns any other value into 1; for example, 5 gives 1.
	 */
	private int getMMView(int mmView) {

		int paramView = 1;
		switch (mmView) {
		case 1:
			paramView = 1;
			break;
		case 2:
			paramView = 2;
			break;
		case 3:
			paramView = 3;
			break;
		default:
			break;
		}
		return paramView;
	}

	/**
	 * Posts smsOrder to mHandler so it runs on the main looper, which needs mHandler already set
	 * by init or pay. Does nothing when payCode or mPurchase is null; the order id comes from
	 * TopPay's getOrderId.
	 */
	public synchronized void mmPay(final String payCode) {
		if (payCode != null && mPurchase != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPurchase.smsOrder(mMMActivity, payCode, mListener,
							getOrderId());
				}
			}, 0);
		}
	}

	/**
	 * This and onActivityResult only delegate to TopPay.
	 */
	@Override
	public void onDestory(Activity activity) {
		super.onDestory(activity);
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);

	}

	/**
	 * Bridges IAPListener to this pay; mIsStartPay decides whether a successful init places the
	 * pending order.
	 */
	public class OnMMPayCallback implements IAPListener.MMPayCallback {
		public boolean mIsStartPay = false;

		public OnMMPayCallback(boolean isStartPay) {
			mIsStartPay = isStartPay;
		}

		@Override
		public void init(final int code) {
			// Cleared on the SDK's calling thread before posting, so a later pay stops waiting
			// even if the activity is finishing.
			mIsInitIng = false;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Results for a finishing activity are dropped, so neither success nor failure
					// is sent then.
					if (mMMActivity.isFinishing()) {
						return;
					}

					// Only 1000 counts as init success; after a failed init no pay result is sent
					// to the caller.
					if (1000 == code && mPurchase != null) {
						mIsInitSuccess = true;
						if (mIsStartPay) {
							mmPay(mPayCode);
						}
					} else {
						LogUtil.logError("SmsPay", "init mm pay fail : code = " + code);
						mIsInitSuccess = false;
					}
				}
			});
		}

		@Override
		public void onBillingFinish(final int code, final HashMap map) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMMActivity.isFinishing()) {
						return;
					}

					LogUtil.log("SmsPay", "code:" + code + "---codeMsg:"
									+ SMSPurchase.getReason(code));
					// 1001 with a non-null map is success, and 1201 is reported with 800 and true,
					// as CTPay reports a cancel. Every other code fails with 601 and false, each
					// carrying the SDK's reason text.
					if (code == 1001 && map != null) {
						sendSuccessPayResult(mMMActivity);
					} else if (code == 1201) {
						sendFailPayResult(mMMActivity,
								800, code,
								SMSPurchase.getReason(code), true);
					} else {
						sendFailPayResult(mMMActivity, 601,
								code, SMSPurchase.getReason(code), false);
					}
				}
			});
		}
	}
}
