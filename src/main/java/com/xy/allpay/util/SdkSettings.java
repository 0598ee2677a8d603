/*
 * Declares a static setEnabled(Context, boolean) method whose body performs no action.
 */
package com.xy.allpay.util;

import android.content.Context;

public class SdkSettings {

	public static void setEnabled(Context ctx, boolean enabled) {
	}

}
