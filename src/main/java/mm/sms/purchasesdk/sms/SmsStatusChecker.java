package mm.sms.purchasesdk.sms;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.common.PurchaseConfig;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;

/**
 * Tells whether this app has saved its identification SMS: 1103 saved, 1104 not yet.
 */
public class SmsStatusChecker {

	public int check() {
		return IdentifyApp.isSaved(PurchaseConfig.getAppId()) ? PurchaseCode.SMS_SAVED
				: PurchaseCode.SMS_NOT_SAVED;
	}
}
