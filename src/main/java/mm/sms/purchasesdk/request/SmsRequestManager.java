package mm.sms.purchasesdk.request;

import android.os.Handler;

import mm.sms.purchasesdk.PurchaseCallback;
import mm.sms.purchasesdk.common.PurchaseConfig;

/**
 * Composes the app's identification SMS into PurchaseConfig; SMSPurchase then saves it.
 */
public class SmsRequestManager {

	// the number the identification SMS is addressed to (a made-up service number)
	static final String SMS_ADDRESS = "1065800000";

	private static SmsRequestManager instance;

	public static SmsRequestManager getInstance() {
		if (instance == null) {
			instance = new SmsRequestManager();
		}
		return instance;
	}

	// The handlers and callback are not used: nothing is sent, the init goes on as posted.
	public void start(Handler taskHandler, Handler responseHandler, PurchaseCallback callback) {
		String content = "ID#" + PurchaseConfig.getAppId() + "#" + PurchaseConfig.getChannel();
		PurchaseConfig.setSms(SMS_ADDRESS, content,
				String.valueOf(PurchaseConfig.getSdkVersion()),
				Integer.toHexString(content.hashCode()));
	}
}
