package mm.sms.purchasesdk.common;

import android.util.Log;

/**
 * The SDK's log: debug lines are written once setAppInfo has called init, errors always.
 */
public class PurchaseLog {

	private static boolean enabled = false;

	public static void init() {
		enabled = true;
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
