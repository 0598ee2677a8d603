/*
 * Stand-in for the carrier's answer to an SMS purchase order: the point where an order is paid
 * or not. It answers unpaid unless a test's own call to setPaid(true) says otherwise, and keeps
 * every order it received so a run can read them.
 */
package mm.sms.purchasesdk.sms;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmsCarrier {

	/**
	 * One received order; tradeId is null when it was refused.
	 */
	public static class Order {
		public final String appId;
		public final String payCode;
		public final String userData;
		public final String tradeId;

		Order(String appId, String payCode, String userData, String tradeId) {
			this.appId = appId;
			this.payCode = payCode;
			this.userData = userData;
			this.tradeId = tradeId;
		}

		@Override
		public String toString() {
			return appId + "/" + payCode + "/" + userData + "/" + tradeId;
		}
	}

	private static boolean paid = false;
	private static final List<Order> orders = new ArrayList<Order>();

	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * The orders received so far, oldest first (a copy).
	 */
	public static synchronized List<Order> received() {
		return new ArrayList<Order>(orders);
	}

	/**
	 * Back to unpaid, with no order received.
	 */
	public static synchronized void reset() {
		paid = false;
		orders.clear();
	}

	/**
	 * Records the order; returns a trade id when paid, null when refused.
	 */
	public static synchronized String order(String appId, String payCode, String userData) {
		String tradeId = paid ? String.format(Locale.US, "T%08d", orders.size() + 1) : null;
		orders.add(new Order(appId, payCode, userData, tradeId));
		return tradeId;
	}
}
