package mm.sms.purchasesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Checks the device before a request is posted.
 */
public class EnvironmentChecker {

	// 0 when the active network is connected, else NETWORK_ERROR
	public static int checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected()) ? 0 : PurchaseCode.NETWORK_ERROR;
	}

	// 1000 when the SIM is ready (the value SMSPurchase waits for), else a SIM code
	public static int checkSimState(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int state = tm.getSimState();
		if (state == TelephonyManager.SIM_STATE_READY) {
			return PurchaseCode.INIT_OK;
		}
		return state == TelephonyManager.SIM_STATE_ABSENT ? PurchaseCode.NO_SIM
				: PurchaseCode.SIM_NOT_READY;
	}
}
