/*
 * Saves and reads error-report settings in the private "setting" preference file. saveReport
 * writes the URL, a timestamp and a reported flag and then commits once, while the getters each
 * read a single value with a default. Each call opens a new PreferenceStore instead of keeping
 * one.
 */
package com.xy.allpay.setting;

import static com.xy.allpay.setting.KeyConstants.SHARED_KEY_ERROR_REPORTURL;
import static com.xy.allpay.setting.KeyConstants.SHARED_KEY_IS_REPORT;
import static com.xy.allpay.setting.KeyConstants.SHARED_KEY_TIME;
import static com.xy.allpay.setting.KeyConstants.SHARED_NAME_USER;

import lib.base.android.core.util.PreferenceStore;

import android.content.Context;

public class ReportPrefs {

	/**
	 * All three values are put before a single commit, so they are written as one batch.
	 */
	public static void saveReport(Context context, String reportUrl,
			boolean isReport, long time) {
		PreferenceStore prefs = getPrefs(context);
		prefs.putString(SHARED_KEY_ERROR_REPORTURL, reportUrl);
		prefs.putLong(SHARED_KEY_TIME, time);
		prefs.putBoolean(SHARED_KEY_IS_REPORT, isReport);
		prefs.commit();
	}

	public static String getReportUrl(Context context) {
		// Falls back to an empty string, not null, when no URL has been saved.
		return getPrefs(context).getString(SHARED_KEY_ERROR_REPORTURL, "");
	}

	private static PreferenceStore getPrefs(Context context) {
		return new PreferenceStore(context, SHARED_NAME_USER, Context.MODE_PRIVATE);
	}

	public static boolean isReported(Context context) {
		// Reads false until saveReport has stored a flag.
		return getPrefs(context).getBoolean(SHARED_KEY_IS_REPORT, false);
	}
}
