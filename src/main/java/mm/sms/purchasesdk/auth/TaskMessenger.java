package mm.sms.purchasesdk.auth;

import android.os.Bundle;
import android.os.Message;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.sms.SmsCarrier;

/**
 * Sends the authorised order to the carrier and the carrier's answer to the response thread.
 */
public class TaskMessenger {

	// keys of the result data, which reaches the listener as its map
	public static final String KEY_PAYCODE = "payCode";
	public static final String KEY_ORDER_ID = "orderId";
	public static final String KEY_TRADE_ID = "tradeId";

	public static void dispatch(AuthManager auth, Message m) {
		String tradeId = SmsCarrier.order(auth.getAppId(), auth.getPaycode(),
				auth.getUserData());
		if (tradeId != null) {
			PurchaseCode.setStatusCode(PurchaseCode.ORDER_OK);
			Bundle data = new Bundle();
			data.putString(KEY_PAYCODE, auth.getPaycode());
			data.putString(KEY_ORDER_ID, auth.getUserData());
			data.putString(KEY_TRADE_ID, tradeId);
			m.setData(data);
		} else {
			PurchaseCode.setStatusCode(PurchaseCode.ORDER_REFUSED);
		}
		m.arg1 = PurchaseCode.getStatusCode();
		m.sendToTarget();
	}
}
