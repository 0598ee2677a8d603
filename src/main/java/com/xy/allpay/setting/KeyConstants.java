/*
 * Shared constants for the payment code: numeric pay-type codes, the name and keys of the private
 * preference file that ReportPrefs reads and writes, keys for passing payment data, a pay-result
 * action string, and the keys and values used for results. Senders and readers match entries only
 * by these exact strings, so changing a value breaks any data already stored or sent under the old
 * one.
 */
package com.xy.allpay.setting;

public class KeyConstants {
	/**
	 * Pay types are compared as plain ints; a new type needs a value that differs from 2, 3 and
	 * 999.
	 */
	public static final int PAY_TYPE_ALIPAY = 2;
	public static final int PAY_TYPE_UNIONPAY = 3;
	public static final int PAY_TYPE_OTHER = 999;

	/**
	 * Name of the private preference file that ReportPrefs.getPrefs opens; each SHARED_KEY_* entry
	 * below lives in that one file.
	 */
	public static final String SHARED_NAME_USER = "setting";

	public static final String SHARED_KEY_GID = "game_gid";
	/**
	 * The stored value is a boolean even though the key text reads "isRepost"; changing the text
	 * would make flags already saved read back as the default false.
	 */
	public static final String SHARED_KEY_IS_REPORT = "isRepost";
	public static final String SHARED_KEY_TIME = "time";
	public static final String SHARED_KEY_ERROR_REPORTURL = "error_reportUrl";

	/**
	 * Unlike the groups above and below, these keys are not final, so any code can reassign one at
	 * runtime, and writer and reader then have to see the same value.
	 */
	public static String INTENT_DATA_KEY_UDID = "udid";
	public static String INTENT_DATA_KEY_ALI_NOTIFYURL = "ali_notifyUrl";
	public static String INTENT_DATA_KEY_ZYF_NOTIFYURL = "zyf_notifyUrl";
	public static String INTENT_DATA_KEY_CLIENTID = "clientId";
	public static String INTENT_DATA_KEY_CLIENTSECRET = "clientSecret";
	public static String INTENT_DATA_KEY_IMEI = "imei";
	public static String INTENT_DATA_KEY_IMSI = "imsi";
	public static String INTENT_DATA_KEY_BILLING = "billing";
	public static String INTENT_DATA_KEY_REQUESTURL = "requestUrl";
	public static String INTENT_DATA_KEY_IP = "ip";
	public static String INTENT_DATA_KEY_ORDER_CB = "cb";
	public static String INTENT_DATA_KEY_ISONLINE = "isonline";
	public static String INTENT_DATA_KEY_OPERATOR = "operator";
	public static String INTENT_DATA_KEY_VERSION = "version";
	public static String INTENT_DATA_KEY_GID = "gid";
	public static String INTENT_DATA_KEY_CREATED = "created";
	public static String INTENT_DATA_KEY_CPID = "cpid";
	public static String INTENT_DATA_KEY_PAYTYPE = "payType";
	public static String INTENT_DATA_KEY_STEP = "step";
	public static String INTENT_DATA_KEY_CID = "cid";
	public static String INTENT_DATA_KEY_UNION_TN = "tn";
	public static String INTENT_DATA_KEY_EXTRA = "extra";
	public static String INTENT_DATA_KEY_PID = "pid";
	public static String INTENT_DATA_KEY_AMOUNT = "amount";
	public static String INTENT_DATA_KEY_PAY_NAME = "name";
	public static String INTENT_DATA_KEY_PROVINCE = "province";
	public static String INTENT_DATA_KEY_CITY = "city";
	public static String INTENT_DATA_KEY_ORDERID = "orderid";

	public static String ENCRYPT_STR = "YOUR_ENCRYPT_KEY";

	public static String RECEIVER_ACTION_PAY_RESULT = "com.receiver.pay.result";

	/**
	 * These are final, so they cannot be changed at runtime the way the INTENT_DATA_KEY_* group
	 * can.
	 */
	public static final String INTENT_KEY_RESULT = "result";
	public static final String INTENT_KEY_FAIL = "fail";
	public static final String INTENT_KEY_CANCEL = "cancel";
	public static final String INTENT_KEY_SUCCESS = "success";
	public static final String INTENT_KEY_MSG = "showMsg";
}
