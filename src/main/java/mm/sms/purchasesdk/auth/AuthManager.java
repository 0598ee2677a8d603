/*
 * Holds the app id, pay code and user data of the order that passed auth. set stores all three
 * together, and TaskMessenger reads them to place the order.
 */
package mm.sms.purchasesdk.auth;

/**
 * What was authorised for the pending order.
 */
public class AuthManager {

	private String appId;
	private String paycode;
	private String userData;

	public void set(String appId, String paycode, String userData) {
		this.appId = appId;
		this.paycode = paycode;
		this.userData = userData;
	}

	public String getAppId() {
		return appId;
	}

	public String getPaycode() {
		return paycode;
	}

	public String getUserData() {
		return userData;
	}
}
