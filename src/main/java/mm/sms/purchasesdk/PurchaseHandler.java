package mm.sms.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Runs on the response thread and turns the task thread's replies into listener calls: what 0
 * ends an init, what 2 an order step.
 */
public class PurchaseHandler extends Handler {

	// The SMSPurchase is not needed: each callback carries the task handler.
	public PurchaseHandler(SMSPurchase purchase, Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		PurchaseCallback cb = (PurchaseCallback) msg.obj;
		if (msg.what == 0) {
			cb.onInitFinish(msg.arg1);
		} else if (msg.what == 2) {
			if (msg.arg1 == PurchaseCode.AUTH_OK) {
				// auth passed: the order itself runs on the task thread
				cb.taskHandler.obtainMessage(2, cb).sendToTarget();
			} else {
				HashMap<String, String> map = null;
				if (msg.arg1 == PurchaseCode.ORDER_OK) {
					map = new HashMap<String, String>();
					Bundle data = msg.getData();
					for (String key : data.keySet()) {
						map.put(key, data.getString(key));
					}
				}
				cb.notifyOrderResult(msg.arg1, map);
			}
		}
	}
}
