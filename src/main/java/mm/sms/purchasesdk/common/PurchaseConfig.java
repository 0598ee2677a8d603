package mm.sms.purchasesdk.common;

import android.content.Context;
import android.os.Build;

import mm.sms.purchasesdk.PurchaseCode;

/**
 * The SDK's shared state: the app info, the request in progress and the identification SMS.
 */
public class PurchaseConfig {

	private static Context context;
	private static String appId;
	private static String appKey;
	private static int channelId;
	private static String paycode;
	private static int orderCount;
	private static String userData;
	// 0: not set, getSdkVersion then reads the device
	private static int sdkVersion = 0;
	// -1: idle, else the request that claimed the SDK (0 init, 2 order)
	private static int status = -1;
	// set while an order is pending, so the task thread takes what 0 as an order
	private static boolean orderFlag = false;

	// the identification SMS, composed by SmsRequestManager
	private static String smsAddress;
	private static String smsContent;
	private static String smsExtra;
	private static String smsData;
	private static boolean saveSms = false;

	/**
	 * True when another request is in progress. Otherwise the request claims the SDK and false
	 * is returned.
	 */
	public static boolean isBusy(int request) {
		if (status != -1) {
			return true;
		}
		status = request;
		if (request == 2) {
			orderFlag = true;
		}
		return false;
	}

	// Only the per-request status code: the claim made by isBusy stays.
	public static void resetState() {
		PurchaseCode.setStatusCode(0);
	}

	public static void setStatus(int value) {
		status = value;
	}

	public static boolean getOrderFlag() {
		return orderFlag;
	}

	public static void setOrderFlag(boolean value) {
		orderFlag = value;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context value) {
		context = value;
	}

	public static void setAppInfo(String id, String key) {
		appId = id;
		appKey = key;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setChannelId(int value) {
		channelId = value;
	}

	public static String getChannel() {
		return String.valueOf(channelId);
	}

	public static String getPaycode() {
		return paycode;
	}

	public static void setPaycode(String value) {
		paycode = value;
	}

	public static void setOrderCount(int value) {
		orderCount = value;
	}

	public static String getUserData() {
		return userData;
	}

	public static void setUserData(String value) {
		userData = value;
	}

	public static int getSdkVersion() {
		return sdkVersion != 0 ? sdkVersion : Build.VERSION.SDK_INT;
	}

	public static void setSdkVersion(int value) {
		sdkVersion = value;
	}

	// Stores a composed identification SMS; the caller saves it next.
	public static void setSms(String address, String content, String extra, String data) {
		smsAddress = address;
		smsContent = content;
		smsExtra = extra;
		smsData = data;
		saveSms = true;
	}

	public static boolean shouldSaveSms() {
		return saveSms;
	}

	public static String getSmsAddress() {
		return smsAddress;
	}

	public static String getSmsContent() {
		return smsContent;
	}

	public static String getSmsExtra() {
		return smsExtra;
	}

	public static String getSmsData() {
		return smsData;
	}
}
