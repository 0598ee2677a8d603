package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.sms.purchasesdk.common.PurchaseConfig;

/**
 * Runs on the task thread: what 0 starts a request (an order when the order flag is set, else
 * an init), what 2 places an order that passed auth.
 */
public class TaskHandler extends Handler {

	private final PurchaseTaskThread thread;

	public TaskHandler(PurchaseTaskThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		PurchaseCallback cb = (PurchaseCallback) msg.obj;
		if (msg.what == 0) {
			if (PurchaseConfig.getOrderFlag()) {
				thread.runAuth(cb);
			} else {
				// set before initAgent posts its reply, so whoever receives it sees the SDK ready
				PurchaseTaskThread.initialized = true;
				thread.initAgent(cb);
			}
		} else if (msg.what == 2) {
			thread.runOrder(cb);
		}
	}
}
