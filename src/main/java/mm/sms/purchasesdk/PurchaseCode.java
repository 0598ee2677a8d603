/*
 * Result codes, each with a short name and a reason for the user, plus one process-wide status
 * code. TaskMessenger sets that status code after the carrier answers and then reads it back into
 * the reply.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Result codes, with the status code of the request in progress.
 */
public class PurchaseCode {

	public static final int INIT_OK = 1000;
	public static final int ORDER_OK = 1001;
	public static final int NETWORK_ERROR = 1100;
	public static final int NO_SIM = 1101;
	public static final int SIM_NOT_READY = 1102;
	public static final int SMS_SAVED = 1103;
	public static final int SMS_NOT_SAVED = 1104;
	public static final int CANCELLED = 1201;
	public static final int AUTH_OK = 1202;
	public static final int NOT_INIT = 1203;
	public static final int APPINFO_MISSING = 1204;
	public static final int PAYCODE_INVALID = 1205;
	public static final int ORDER_REFUSED = 1206;

	/**
	 * The value is static, so there is one per process; resetState puts it back to 0.
	 */
	private static int statusCode = 0;

	// code -> { short name, sentence for the user }
	private static final Map<Integer, String[]> TEXTS = new HashMap<Integer, String[]>();

	static {
		put(INIT_OK, "INIT_OK", "初始化成功");
		put(ORDER_OK, "ORDER_OK", "订购成功");
		put(NETWORK_ERROR, "NETWORK_ERROR", "网络不可用，请检查网络连接");
		put(NO_SIM, "NO_SIM", "未检测到SIM卡");
		put(SIM_NOT_READY, "SIM_NOT_READY", "SIM卡尚未就绪，请稍后再试");
		put(SMS_SAVED, "SMS_SAVED", "应用识别短信已保存");
		put(SMS_NOT_SAVED, "SMS_NOT_SAVED", "应用识别短信尚未保存");
		put(CANCELLED, "CANCELLED", "用户取消了支付");
		put(AUTH_OK, "AUTH_OK", "鉴权通过");
		put(NOT_INIT, "NOT_INIT", "计费尚未初始化，请先初始化");
		put(APPINFO_MISSING, "APPINFO_MISSING", "应用信息（AppID/AppKey）未设置");
		put(PAYCODE_INVALID, "PAYCODE_INVALID", "计费代码无效");
		put(ORDER_REFUSED, "ORDER_REFUSED", "运营商未确认付费，订购失败");
	}

	/**
	 * A later put for the same code replaces the earlier pair.
	 */
	private static void put(int code, String name, String reason) {
		TEXTS.put(code, new String[] { name, reason });
	}

	public static void setStatusCode(int code) {
		statusCode = code;
	}

	public static int getStatusCode() {
		return statusCode;
	}

	/**
	 * Codes not registered above, such as 0 or 1105, give UNKNOWN; getReason gives 未知错误 for the
	 * same codes.
	 */
	public static String getDescription(int code) {
		String[] text = TEXTS.get(code);
		return text == null ? "UNKNOWN" : text[0];
	}

	public static String getReason(int code) {
		String[] text = TEXTS.get(code);
		return text == null ? "未知错误" : text[1];
	}
}
