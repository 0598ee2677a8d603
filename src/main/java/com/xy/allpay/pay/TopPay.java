package com.xy.allpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.allpay.bean.Billing;
import com.xy.allpay.setting.KeyConstants;
import com.xy.allpay.util.PayActions;

import java.util.Map;

import lib.base.android.core.util.LogUtil;

/**
 * Base of the pay channels ReflectManager loads by name. A channel reports its result as the
 * PayActions.PAY_RESULT_ACTION broadcast that PayManager listens to.
 */
public class TopPay {

	protected Activity mActivity;
	protected Bundle mExtendData;// PayManager 传来的支付参数
	protected Billing mBilling;// 该订单的计费代码

	public void init(Activity activity, Map<String, String> params) {
		mActivity = activity;
	}

	public void pay(Activity activity, Bundle extendData) {
		mActivity = activity;
		mExtendData = extendData;
		mBilling = (Billing) extendData.getSerializable(KeyConstants.INTENT_DATA_KEY_BILLING);
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestory(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	/**
	 * false leaves the key to the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		return false;
	}

	protected String getName() {
		return mExtendData.getString(KeyConstants.INTENT_DATA_KEY_PAY_NAME);
	}

	protected String getOrderId() {
		return mExtendData.getString(KeyConstants.INTENT_DATA_KEY_ORDERID);
	}

	protected String getPayMsg(int code) {
		switch (code) {
		case 611:
			return "计费代码缺失";
		default:
			return "未知错误";
		}
	}

	protected void sendSuccessPayResult(Activity activity) {
		Intent intent = resultIntent(KeyConstants.INTENT_KEY_SUCCESS);
		intent.putExtra(KeyConstants.INTENT_DATA_KEY_AMOUNT,
				mExtendData.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT));
		intent.putExtra(KeyConstants.INTENT_DATA_KEY_ORDERID, getOrderId());
		intent.putExtra(KeyConstants.INTENT_DATA_KEY_CREATED,
				mExtendData.getLong(KeyConstants.INTENT_DATA_KEY_CREATED));
		intent.putExtra(KeyConstants.INTENT_DATA_KEY_PID,
				mExtendData.getInt(KeyConstants.INTENT_DATA_KEY_PID));
		activity.sendBroadcast(intent);
	}

	/**
	 * @param code     the channel's kind of failure (599 not started, 601 failed, 800 cancelled)
	 * @param subCode  the SDK's own code
	 * @param isCancel true ends the charge; false lets PayManager try the next pay type
	 */
	protected void sendFailPayResult(Activity activity, int code, int subCode,
			String msg, boolean isCancel) {
		LogUtil.log("TopPay", "pay fail, code:" + code + " sdk code:" + subCode + " msg:" + msg);
		Intent intent = resultIntent(isCancel ? KeyConstants.INTENT_KEY_CANCEL
				: KeyConstants.INTENT_KEY_FAIL);
		intent.putExtra(KeyConstants.INTENT_KEY_MSG, msg);
		intent.putExtra(PayActions.IS_CANCEL, isCancel);
		activity.sendBroadcast(intent);
	}

	private Intent resultIntent(String result) {
		Intent intent = new Intent(PayActions.PAY_RESULT_ACTION);
		intent.putExtra(KeyConstants.INTENT_KEY_RESULT, result);
		intent.putExtra(KeyConstants.INTENT_DATA_KEY_PAYTYPE,
				mExtendData.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE));
		return intent;
	}
}
