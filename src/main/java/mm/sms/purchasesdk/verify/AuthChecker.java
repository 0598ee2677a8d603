package mm.sms.purchasesdk.verify;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.PurchaseTaskThread;
import mm.sms.purchasesdk.auth.AuthManager;
import mm.sms.purchasesdk.common.PurchaseConfig;

/**
 * Decides whether the pending order may go to the carrier.
 */
public class AuthChecker {

	/**
	 * Fills auth and returns true, or sets the failure as the status code and returns false.
	 */
	public static boolean check(AuthManager auth) {
		String paycode = PurchaseConfig.getPaycode();
		if (PurchaseConfig.getAppId() == null || PurchaseConfig.getAppKey() == null) {
			PurchaseCode.setStatusCode(PurchaseCode.APPINFO_MISSING);
			return false;
		}
		if (!PurchaseTaskThread.isInitialized()) {
			PurchaseCode.setStatusCode(PurchaseCode.NOT_INIT);
			return false;
		}
		if (paycode == null || paycode.trim().length() == 0) {
			PurchaseCode.setStatusCode(PurchaseCode.PAYCODE_INVALID);
			return false;
		}
		auth.set(PurchaseConfig.getAppId(), paycode, PurchaseConfig.getUserData());
		return true;
	}
}
