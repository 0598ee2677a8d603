/*
 * Stand-in for China Mobile's analytics agent (com.chinaMobile.MobileAgent), which the SMS
 * purchase SDK starts at init. It only logs the call.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static void init(Context context, String appId, String channel) {
		Log.i("MobileAgent", "init appId=" + appId + " channel=" + channel);
	}
}
