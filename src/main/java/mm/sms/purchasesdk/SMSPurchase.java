/*
 * Entry point of the SMS purchase flow. A lazily created singleton owns a task thread and a
 * response thread and links their handlers, so steps run on the task thread and replies come back
 * through PurchaseHandler on the response thread. smsInit and smsOrder check their arguments,
 * store request data in the static PurchaseConfig and check network and SIM state. Each then
 * either queues a what=0 task or hands the failing code straight to the PurchaseCallback.
 * setAppInfo stores the app id and key that initAgent later reads from PurchaseConfig.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import lombok.SneakyThrows;

import mm.sms.purchasesdk.common.PurchaseConfig;
import mm.sms.purchasesdk.common.PurchaseLog;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.request.SmsRequestManager;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.sms.SmsStatusChecker;

public class SMSPurchase {
	public static final String TAG = SMSPurchase.class.getSimpleName();

	/**
	 * Created on the first getInstance call; the constructor starts two threads.
	 */
	private static SMSPurchase instance;
	Handler taskHandler;
	Handler responseHandler;
	private HandlerThread responseThread;
	private SMSReceiver receiver = null;
	private PurchaseTaskThread taskThread = new PurchaseTaskThread(
			"purchase-task");

	/**
	 * The order matters. The task thread starts before init so it has a looper, and the response
	 * thread starts before its looper goes to PurchaseHandler. The response handler is also given
	 * to the task thread before any task message is sent.
	 */
	private SMSPurchase() {
		taskThread.start();
		taskThread.init();
		responseThread = new HandlerThread("Response-thread");
		responseThread.start();
		receiver = new SMSReceiver();
		responseHandler = new PurchaseHandler(this,
				responseThread.getLooper());
		taskThread.setResponseHandler(responseHandler);
		taskHandler = taskThread.getTaskHandler();
	}

	@SneakyThrows
	private synchronized void placeOrder(Context activeContext, String paycode,
			int orderCount, boolean immediatelyOrder,
			OnSMSPurchaseListener listener, String userData) {
		int simState = 0;

		PurchaseLog.debug(TAG, "enter order ");
		if ((activeContext == null) || !(activeContext instanceof Activity)) {
			throw new Exception(
					"Context Object is null or Context Object is not instance of Activity");
		}

		// The receiver is registered before the listener, paycode, count and user data are
		// checked, so it stays registered when one of those checks throws.
		registerSmsReceiver(activeContext);

		if (null == listener) {
			throw new Exception("OnPurchaseListener Object is null");
		}

		if (null == paycode || paycode.trim().length() == 0) {
			throw new Exception("Paycode is null");
		}

		if (orderCount <= 0) {
			throw new Exception("orderCout must be greater than 0 ");
		}

		// Length is measured after trimming, but the data is stored untrimmed. For example, 16
		// letters with surrounding spaces pass, while 17 letters throw.
		if (null != userData && userData.trim().length() > 16) {
			throw new Exception(
					"UserData Error! UserData's length must be less than "
							+ "16." + "You have input " + userData.length()
							+ " bytes");
		}

		if (userData == null) {
			PurchaseConfig.setUserData("");
		} else {
			PurchaseConfig.setUserData(userData);
		}

		// When busy, only a toast is shown; neither the listener nor the task thread learns of
		// this request.
		if (PurchaseConfig.isBusy(2))
			Toast.makeText(activeContext, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
		else {
			PurchaseLog.debug(TAG, "enter order 1");

			PurchaseConfig.setContext(activeContext);

			PurchaseConfig.setPaycode(paycode);

			PurchaseConfig.setOrderCount(orderCount);

			PurchaseConfig.resetState();

			PurchaseCallback callback = new PurchaseCallback(listener,
					taskHandler, responseHandler);

			if(null == receiver)
				receiver = new SMSReceiver();

			// 0 means the environment check passed; anything else is an error code
			int netState = EnvironmentChecker.checkNetState(activeContext);
			if (netState == 0) {
				simState = EnvironmentChecker.checkSimState(activeContext);

				// Any SIM result other than 1000 goes straight to notifyOrderResult, just as a
				// non-zero network result does.
				if (simState == 1000) {
					int sysSdkVersion = PurchaseConfig.getSdkVersion();
					PurchaseConfig.setSdkVersion(sysSdkVersion);

					// Queued as what=0, the same message smsInit sends, so both entry points reach
					// the task thread in the same form.
					Message task = taskHandler.obtainMessage();
					task.what = 0;
					task.obj = callback;
					task.sendToTarget();
					PurchaseLog.debug(TAG, "leave order ");
				} else {
					callback.notifyOrderResult(simState, null);
				}

			} else {
				callback.notifyOrderResult(netState, null);
			}
		}
	}

	public static String getDescription(int code) {
		return PurchaseCode.getDescription(code);
	}

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}

		return instance;
	}

	public static String getReason(int code) {
		return PurchaseCode.getReason(code);
	}

	/**
	 * placeOrder calls this on every order, registering the same receiver again for the sent and
	 * delivered actions.
	 */
	public void registerSmsReceiver(Context context) {
		IntentFilter filter = new IntentFilter(SMSReceiver.ACTION_SMS_SENT);
		filter.addAction(SMSReceiver.ACTION_SMS_DELIVERED);

		context.registerReceiver(receiver, filter);
	}

	public void unregisterSmsReceiver(Context context) {
		if(null == receiver)
			receiver = new SMSReceiver();

		context.unregisterReceiver(receiver);
	}

	/**
	 * Both values are trimmed before they are stored, so " id " is saved as "id"; null or blank
	 * values throw, and this overload declares the exception.
	 */
	public void setAppInfo(String appId, String appKey) throws Exception {
		if ((appId == null) || (appKey == null)
				|| (appId.trim().length() == 0)
				|| (appKey.trim().length() == 0)) {
			throw new Exception("invalid app parameter, pls check it");
		}

		PurchaseLog.init();
		PurchaseConfig.setAppInfo(appId.trim(), appKey.trim());
	}

	@SneakyThrows
	public void setAppInfo(String appId, String appKey, int channelId) {
		if ((appId == null) || (appKey == null)
				|| (appId.trim().length() == 0)
				|| (appKey.trim().length() == 0)) {
			throw new Exception("invalid app parameter, pls check it");
		}

		PurchaseLog.init();
		PurchaseConfig.setAppInfo(appId.trim(), appKey.trim());
		// Same checks and trimming as the two-argument form, plus the channel id.
		PurchaseConfig.setChannelId(channelId);
	}

	@SneakyThrows
	public synchronized void smsInit(Context activeContext,
			OnSMSPurchaseListener listener) {
		int simState = 0;

		if ((activeContext == null) || !(activeContext instanceof Activity)) {
			throw new Exception(
					"Context Object is null or Context Object is not instance of Activity");
		}

		if (null == listener) {
			throw new Exception("OnPurchaseListener Object is null");
		}
		// When busy, only a toast is shown and the listener's onInitFinish is never called.
		if (PurchaseConfig.isBusy(0))
			Toast.makeText(activeContext, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
		else {

			PurchaseConfig.setContext(activeContext);

			PurchaseCallback callback = new PurchaseCallback(listener,
					taskHandler, responseHandler);

			if(null == receiver)
				receiver = new SMSReceiver();

			PurchaseConfig.resetState();

			int netState = EnvironmentChecker.checkNetState(activeContext);
			if (netState == 0) {
				simState = EnvironmentChecker.checkSimState(activeContext);

				if (simState == 1000) {

					SmsStatusChecker smsStatusChecker = new SmsStatusChecker();
					// A status of 1104 starts SmsRequestManager and may save the SMS data through
					// IdentifyApp. The init task below is queued whatever the status is.
					int statusCode = smsStatusChecker.check();

					if(statusCode == 1104){
						SmsRequestManager.getInstance().start(taskHandler, responseHandler,
								callback);

						if (PurchaseConfig.shouldSaveSms()) {
							IdentifyApp.saveSMS(PurchaseConfig.getSmsAddress(),
									PurchaseConfig.getSmsContent(),
									PurchaseConfig.getSmsExtra(),
									PurchaseConfig.getAppId(),
									PurchaseConfig.getSmsData());
						}
					}

					Message task = taskHandler.obtainMessage();
					task.what = 0;
					task.obj = callback;
					task.sendToTarget();
				} else {
					// Init failures go to onInitFinish, while order failures in placeOrder go to
					// notifyOrderResult.
					callback.onInitFinish(simState);
				}
			} else {
				callback.onInitFinish(netState);
			}
		}
	}

	/**
	 * Orders a count of 1 with no user data, which placeOrder stores as an empty string.
	 */
	public void smsOrder(Context activeContext, String paycode,
			OnSMSPurchaseListener listener) {
		placeOrder(activeContext, paycode, 1, false, listener, null);
	}

	/**
	 * placeOrder throws if userData is longer than 16 characters after trimming.
	 */
	public void smsOrder(Context activeContext, String paycode,
			OnSMSPurchaseListener listener, String userData) {
		placeOrder(activeContext, paycode, 1, false, listener, userData);
	}
}
