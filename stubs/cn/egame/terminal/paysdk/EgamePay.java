/*
 * Stand-in for the China Telecom pay SDK (billing is not rebuilt): it answers unpaid
 * (payFailed, -207) unless a test's own call sets it paid, and keeps what it was asked.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgamePay {

	/** The code of an unpaid answer: the billing SMS was not sent. */
	public static final int UNPAID = -207;

	private static boolean paid = false;
	private static int initCount = 0;
	private static int moreGameCount = 0;
	private static final List<Map<String, String>> payments = new ArrayList<Map<String, String>>();

	public static void init(Activity activity) {
		initCount++;
	}

	public static void pay(Activity activity, HashMap<String, String> params,
			EgamePayListener listener) {
		payments.add(new HashMap<String, String>(params));
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, UNPAID);
		}
	}

	public static void moreGame(Activity activity) {
		moreGameCount++;
	}

	/** For a test's own call only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static int getInitCount() {
		return initCount;
	}

	public static int getMoreGameCount() {
		return moreGameCount;
	}

	public static List<Map<String, String>> getPayments() {
		return payments;
	}

	public static void reset() {
		paid = false;
		initCount = 0;
		moreGameCount = 0;
		payments.clear();
	}
}
