package lib.base.android.core.util;

import android.util.Log;

/**
 * Stand-in for the shared log helper of the base library: log and logError always write,
 * debug writes only while debugMode is on.
 */
public class LogUtil {

	public static boolean debugMode = false;

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
