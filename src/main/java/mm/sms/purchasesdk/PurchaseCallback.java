package mm.sms.purchasesdk;

import android.os.Handler;

import java.util.HashMap;

import mm.sms.purchasesdk.common.PurchaseConfig;

/**
 * One request's way back to the caller's listener. It also carries the task handler, so the
 * response thread can hand an authorised order back to the task thread.
 */
public class PurchaseCallback {

	private final OnSMSPurchaseListener listener;
	final Handler taskHandler;

	// The response handler is not kept: replies reach it through the task thread.
	public PurchaseCallback(OnSMSPurchaseListener listener, Handler taskHandler,
			Handler responseHandler) {
		this.listener = listener;
		this.taskHandler = taskHandler;
	}

	public void onInitFinish(int code) {
		setIdle();
		listener.onInitFinish(code);
	}

	public void notifyOrderResult(int code, HashMap map) {
		setIdle();
		listener.onBillingFinish(code, map);
	}

	// The request is over before the listener runs, so the listener may start the next one.
	private static void setIdle() {
		PurchaseConfig.setStatus(-1);
		PurchaseConfig.setOrderFlag(false);
	}
}
