/*
 * Stores the four fields of an app's identification SMS under keys prefixed by its app id, and
 * tells whether an id has saved one; both methods need PurchaseConfig to hold a context.
 */
package mm.sms.purchasesdk.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import mm.sms.purchasesdk.common.PurchaseConfig;

/**
 * Keeps each app's identification SMS in the SharedPreferences of the current context, keyed by
 * app id.
 */
public class IdentifyApp {

	private static final String PREFS = "mm_sms_identify";

	public static void saveSMS(String address, String content, String extra, String appId,
			String data) {
		prefs().edit()
				.putString(appId + ".address", address)
				.putString(appId + ".content", content)
				.putString(appId + ".extra", extra)
				.putString(appId + ".data", data)
				.commit();
	}

	public static boolean isSaved(String appId) {
		// The content key alone stands for the whole saved SMS.
		return prefs().contains(appId + ".content");
	}

	private static SharedPreferences prefs() {
		return PurchaseConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
