/*
 * Stand-in for the China Unicom pay SDK (billing is not rebuilt): it answers unpaid (code 2)
 * unless a test's own call sets it paid (code 9), and keeps what it was asked.
 */
package com.unicom.dcLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, String desc);
	}

	private static Utils instance;
	private boolean paid = false;
	private int initCount = 0;
	private final List<String> payCodes = new ArrayList<String>();

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initSDK(Context context, int mode) {
		initCount++;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		payCodes.add(payCode);
		if (paid) {
			listener.PayResult(payCode, 9, "支付成功");
		} else {
			listener.PayResult(payCode, 2, "支付失败");
		}
	}

	/** For a test's own call only. */
	public void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public int getInitCount() {
		return initCount;
	}

	public List<String> getPayCodes() {
		return payCodes;
	}

	/** Drops the stand-in's state, so the next getInstances starts unpaid. */
	public static synchronized void reset() {
		instance = null;
	}
}
