package mm.sms.purchasesdk.state;

import mm.sms.purchasesdk.common.PurchaseLog;

/**
 * The task thread's last step: 1 init done, 2 order being authorised.
 */
public class StateHolder {

	public static int step = 0;

	public static void notifyStep() {
		PurchaseLog.debug("StateHolder", "step " + step);
	}
}
