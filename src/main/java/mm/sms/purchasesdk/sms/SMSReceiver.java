package mm.sms.purchasesdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mm.sms.purchasesdk.common.PurchaseLog;

/**
 * Logs the sent and delivered reports of the SDK's SMS.
 */
public class SMSReceiver extends BroadcastReceiver {

	public static final String ACTION_SMS_SENT = "mm.sms.purchasesdk.SMS_SENT";
	public static final String ACTION_SMS_DELIVERED = "mm.sms.purchasesdk.SMS_DELIVERED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// result code as an SMS report carries it: -1 (RESULT_OK) means success
		PurchaseLog.debug("SMSReceiver", intent.getAction() + " result=" + getResultCode());
	}
}
