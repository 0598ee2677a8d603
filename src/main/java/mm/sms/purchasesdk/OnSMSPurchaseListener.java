package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Receives the SDK's results, on the response thread or, for a failed environment check, on the
 * caller's thread.
 */
public interface OnSMSPurchaseListener {

	/**
	 * map holds the order details (pay code, order id, trade id) when code is 1001, else null.
	 */
	void onBillingFinish(int code, HashMap map);

	void onInitFinish(int code);
}
