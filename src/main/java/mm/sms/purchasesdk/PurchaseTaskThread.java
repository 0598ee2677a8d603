/*
 * Runs the purchase steps on its own looper thread and reports each outcome to a separate response
 * handler. Each outcome is a Message whose what, arg1 and obj carry the reply kind, a status code
 * and the PurchaseCallback. start must come before init so that getLooper returns a looper.
 * setResponseHandler must be called before any step runs, because every step obtains its reply
 * from that handler. The AuthManager is static, so all instances share it; runAuth creates it
 * lazily.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chinaMobile.MobileAgent;

import mm.sms.purchasesdk.auth.AuthManager;
import mm.sms.purchasesdk.auth.TaskMessenger;
import mm.sms.purchasesdk.common.PurchaseConfig;
import mm.sms.purchasesdk.common.PurchaseLog;
import mm.sms.purchasesdk.state.StateHolder;
import mm.sms.purchasesdk.verify.AuthChecker;

public class PurchaseTaskThread extends HandlerThread {
	
	Handler taskHandler;
	Handler responseHandler;
	/**
	 * Static and starting false, so isInitialized reports a single flag for all instances.
	 */
	static boolean initialized = false;
	/**
	 * Stays null, and getAuthManager returns null, until runAuth has run for the first time.
	 */
	private static AuthManager mAuthManager = null;
	
	public PurchaseTaskThread(String name) {
		super(name);
	}
	
	public static AuthManager getAuthManager(){
		return mAuthManager;
	}
	
	/**
	 * PurchaseConfig must already hold the context, app id and channel, and responseHandler must
	 * be set; otherwise obtainMessage is called on a null handler.
	 */
	void initAgent(PurchaseCallback callback) {
		
		PurchaseLog.debug("TaskThread", "init() called");
		MobileAgent.init(PurchaseConfig.getContext(), PurchaseConfig.getAppId(),
				PurchaseConfig.getChannel());
		StateHolder.step = 1;
		StateHolder.notifyStep();
		PurchaseConfig.setStatus(-1);

		Message resp = responseHandler.obtainMessage();
		resp.what = 0;
		resp.obj = callback;
		// The reply always carries the fixed code 1000, the same value SMSPurchase treats as a
		// passing SIM check.
		resp.arg1 = 1000;
		resp.sendToTarget();
	
	}

	/**
	 * General reply path: it posts what=0 with the caller's code, the same shape initAgent uses.
	 */
	final void postResult(PurchaseCallback callback, int retCode) {
		Message callbackMsg = responseHandler.obtainMessage();
		callbackMsg.what = 0;
		callbackMsg.arg1 = retCode;
		callbackMsg.obj = callback;
		callbackMsg.sendToTarget();
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	final void runAuth(PurchaseCallback callback) {
	    
		PurchaseLog.debug("TaskThread" , " enter auth  ");
		
		// Lazy creation with no locking, which relies on steps running only on this thread.
		if(null == mAuthManager) {
			mAuthManager = new AuthManager();
		}
		
		StateHolder.step = 2;
		StateHolder.notifyStep();
		
		// Both branches post what=2 with the current status code. On success the code is first set
		// to 1202; on failure it keeps whatever value PurchaseCode held after AuthChecker.check.
		if(AuthChecker.check(mAuthManager)){
			PurchaseCode.setStatusCode(1202);
			
			Message callbackMsg = responseHandler.obtainMessage();
			callbackMsg.what = 2;
			callbackMsg.arg1 = PurchaseCode.getStatusCode();
			callbackMsg.obj = callback;
			callbackMsg.sendToTarget();
			
		} else {
			PurchaseLog.error("TaskThread", "AuthManager checkAuth ret = null." +
		            "code=" + PurchaseCode.getStatusCode());
			Message callbackMsg = responseHandler.obtainMessage();

			callbackMsg.what = 2;
			callbackMsg.arg1 = PurchaseCode.getStatusCode();
			callbackMsg.obj = callback;
			callbackMsg.sendToTarget();
		}

	}


	/**
	 * Clears the order flag, then builds the reply with the status code as it is at this moment.
	 * The reply goes to TaskMessenger.dispatch together with mAuthManager, which is still null if
	 * runAuth has not run.
	 */
	final void runOrder(PurchaseCallback callback) {

		PurchaseLog.debug("TaskThread", " enter order  ");

		PurchaseConfig.setOrderFlag(false);

		// the result message is handed over instead of being sent here
		Message m = responseHandler.obtainMessage();
		m.what = 2;
		m.arg1 = PurchaseCode.getStatusCode();
		m.obj = callback;
		TaskMessenger.dispatch(mAuthManager, m);
	}

	public Handler getTaskHandler() {
		// getLooper returns null while the thread has not been started, so start has to come
		// before the first call.
		if (null == taskHandler) {
			init();
		}
		return taskHandler;
	}

	public void setResponseHandler(Handler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void init() {
		taskHandler = new TaskHandler(this, getLooper());
	}

}
