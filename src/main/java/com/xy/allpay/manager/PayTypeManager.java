/*
 * Holds the pay-type priority as JSON in the "proiority" preference store and hands it out parsed
 * as SmsOrder.PayType, cached in the shared instance. When nothing is stored, getPayTypeJson falls
 * back to the pay types in the product's AppInfo without saving them. setPayType saves a new
 * priority and rebuilds the cache from it.
 */
package com.xy.allpay.manager;

import android.app.Activity;
import android.content.Context;

import com.xy.allpay.bean.AppInfo;
import com.xy.allpay.bean.SmsOrder;

import lib.base.android.core.json.JsonHelper;
import lib.base.android.core.util.PreferenceStore;

public class PayTypeManager {

	public static PayTypeManager sharedInstance = null;
	public long timestamp = 0;
	private SmsOrder.PayType cachedPayType;

	public static synchronized PayTypeManager getInstance() {
		if (null == sharedInstance) {
			sharedInstance = new PayTypeManager();
		}

		return sharedInstance;
	}

	public void savePriority(Context context, String priority) {
		// A null or empty priority is ignored and leaves any earlier saved value in place.
		if (priority == null || priority.equals("")) {
			return;
		}
		PreferenceStore et = new PreferenceStore(context, "proiority",
				Context.MODE_PRIVATE);
		et.putString("proiorityJson", priority);
		et.commit();
	}

	public String getPayTypeJson(Context context) {
		String payTypesStr = null;
		PreferenceStore et = new PreferenceStore(context, "proiority",
				Context.MODE_PRIVATE);
		payTypesStr = et.getString("proiorityJson", null);
		if (payTypesStr == null || payTypesStr.equals("")) {
			payTypesStr = fetchPayTypeJson(context);
		}

		return payTypesStr;
	}

	public SmsOrder.PayType getPayType(Context context) {

		String jsonStr = getPayTypeJson(context);
		SmsOrder.PayType pt = null;
		if (jsonStr != null && !"".equals(jsonStr)) {
			// Parsing happens only once. Later changes to the stored JSON are not seen until
			// setPayType clears cachedPayType, and a parse error leaves the cache null so the next
			// call parses again.
			if (null == cachedPayType) {
				try {
					cachedPayType = JsonHelper.getInstance().fromJson(jsonStr,
							SmsOrder.PayType.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pt = cachedPayType;
		}
		return pt;
	}

	public void setPayType(Activity activity, SmsOrder.PayType payType) {

		if (payType != null) {
			// The cache is cleared first so that the getPayType call below rebuilds it from
			// the priority saved here.
			cachedPayType = null;
			String json = JsonHelper.getInstance().toJson(payType);
			PayTypeManager.getInstance().savePriority(
					activity.getApplicationContext(), json);
			PayTypeManager.getInstance().getPayType(
					activity.getApplicationContext());
		}
	}

	public String fetchPayTypeJson(Context ctx) {
		AppInfo appInfo = ProductCache.getInstance().getAppInfo(ctx);
		SmsOrder.PayType pt = null;
		String payTypesStr = null;
		if (appInfo != null) {
			pt = appInfo.getPayTpyes();
			payTypesStr = JsonHelper.getInstance()
					.toJson(pt);
			// Empty serialized JSON becomes null, the same value returned when AppInfo is null, so
			// callers check for a single "nothing available" case.
			if(payTypesStr==null || payTypesStr.equals("")){
				payTypesStr= null;
			}

		}
		return payTypesStr;
	}

}
