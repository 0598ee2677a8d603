/*
 * Robolectric tests that drive SMSPurchase through init, paid and unpaid orders, failed
 * environment checks, rejected arguments and a busy SDK, and read the carrier side of each order
 * back from SmsCarrier. Each test starts after SdkTestSupport.resetDevice, with a fresh Activity
 * and the app info set in setUp. Answers that arrive asynchronously are polled through a Recorder
 * with waitFor. Answers expected on the caller's thread are asserted right after the call. Tests
 * that hold the SDK busy reset PurchaseConfig's status and order flag in finally, so later tests
 * do not start blocked. The last test sends an ALLPay charge through PayActivity and MMPay, then
 * ends it by calling MMPay's listener, which it reads by reflection.
 */
package mm.sms.purchasesdk;

import static com.xy.allpay.SdkTestSupport.settle;
import static com.xy.allpay.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;
import com.xy.allpay.ALLPay;
import com.xy.allpay.SdkTestSupport;
import com.xy.allpay.activity.PayActivity;
import com.xy.allpay.callback.ChargeListener;
import com.xy.allpay.manager.ReflectManager;
import com.xy.allpay.pay.mm.IAPListener;
import com.xy.allpay.pay.mm.MMPay;
import com.xy.allpay.setting.KeyConstants;

import cn.egame.terminal.paysdk.EgamePay;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.auth.TaskMessenger;
import mm.sms.purchasesdk.common.PurchaseConfig;
import mm.sms.purchasesdk.sms.SmsCarrier;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsPurchaseTest {

	private static final String APP_ID = "300008888888";
	private static final String PAY_CODE = "30000000000001";
	/**
	 * The toast text expected whenever another request holds the SDK. The last test also waits for
	 * it as the sign that MMPay's order reached the held SDK.
	 */
	private static final String BUSY = "尊敬的用户，已有其他支付请求正在发送。";

	private Activity activity;
	private SMSPurchase purchase;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetDevice();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		purchase = SMSPurchase.getInstance();
		// Valid app info for every test. The rejected setAppInfo calls later must leave this
		// APP_ID in PurchaseConfig.
		purchase.setAppInfo(APP_ID, "8E5B7A3C1D2F4A6B", 1);
	}

	/** Records what the SDK answers, from whichever thread it answers on. */
	static class Recorder implements OnSMSPurchaseListener {
		/**
		 * Counts both callbacks, so zero proves the listener was never called. The fields are
		 * volatile because the SDK may write them on another thread while the test thread polls.
		 */
		volatile int calls;
		volatile int initCode;
		volatile int billingCode;
		volatile HashMap map;

		@Override
		public void onBillingFinish(int code, HashMap map) {
			this.map = map;
			billingCode = code;
			calls++;
		}

		@Override
		public void onInitFinish(int code) {
			initCode = code;
			calls++;
		}
	}

	/**
	 * Polls until billingCode leaves its default of 0, so it relies on the SDK answering with a
	 * nonzero code.
	 */
	private Recorder order(String userData) throws Exception {
		final Recorder r = new Recorder();
		purchase.smsOrder(activity, PAY_CODE, r, userData);
		waitFor("billing answer", () -> r.billingCode != 0);
		return r;
	}

	@Test
	public void initThenPaidAndUnpaidOrdersReachTheCarrierAndTheListener() throws Exception {
		final Recorder init = new Recorder();
		purchase.smsInit(activity, init);
		waitFor("init answer", () -> init.initCode != 0);
		assertEquals(PurchaseCode.INIT_OK, init.initCode);

		SmsCarrier.setPaid(true);
		Recorder paid = order("ORDER123");
		assertEquals(PurchaseCode.ORDER_OK, paid.billingCode);
		assertNotNull(paid.map);
		SmsCarrier.Order sent = SmsCarrier.received().get(0);
		assertEquals(PAY_CODE, sent.payCode);
		assertEquals(APP_ID, sent.appId);
		assertEquals("ORDER123", sent.userData);
		// The trade id the carrier stub issued must reach the listener's map under KEY_TRADE_ID.
		assertEquals(sent.tradeId, paid.map.get(TaskMessenger.KEY_TRADE_ID));

		// 16 characters is the longest user data accepted
		SmsCarrier.setPaid(false);
		Recorder unpaid = order("ORDER12345678901");
		// A second entry shows the unpaid order still reached the carrier, which refused it, so
		// the listener gets no map.
		assertEquals(2, SmsCarrier.received().size());
		assertNull(unpaid.map);
		assertEquals("运营商未确认付费，订购失败", SMSPurchase.getReason(unpaid.billingCode));
	}

	@Test
	public void failedEnvironmentChecksEndInitAndOrderWithTheirCode() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, checkNetState must give NETWORK_ERROR, and init and order must
		// end with it too.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(PurchaseCode.NETWORK_ERROR, EnvironmentChecker.checkNetState(activity));
		assertInitAndOrderEndWith(PurchaseCode.NETWORK_ERROR);

		// The network is restored first so that only the SIM check fails below.
		shadowOf(cm).setActiveNetworkInfo(network);
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(PurchaseCode.NO_SIM, EnvironmentChecker.checkSimState(activity));
		assertInitAndOrderEndWith(PurchaseCode.NO_SIM);
		// Neither failing check may let an order through to the carrier.
		assertEquals(0, SmsCarrier.received().size());
	}

	/** Answered on the caller's thread; each failure also frees the SDK for the next request. */
	private void assertInitAndOrderEndWith(int code) {
		Recorder init = new Recorder();
		purchase.smsInit(activity, init);
		assertEquals(code, init.initCode);
		Recorder order = new Recorder();
		purchase.smsOrder(activity, PAY_CODE, order, "ORDER123");
		assertEquals(code, order.billingCode);
		assertNull(order.map);
		// No toast shows the failed init did not leave the SDK busy. If it had, the order would
		// only toast instead of answering with its own code.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void badArgumentsThrowAndABusySdkOnlyShowsAToast() throws Exception {
		final Recorder r = new Recorder();
		final Context app = activity.getApplication();
		String invalid = "invalid app parameter";
		assertRejected(invalid, () -> purchase.setAppInfo("", "key", 1));
		assertRejected(invalid, () -> purchase.setAppInfo(null, "key", 1));
		// The two-argument overload with a blank key must be rejected like the three-argument one.
		assertRejected(invalid, () -> purchase.setAppInfo("id", " "));
		assertRejected(invalid, () -> purchase.setAppInfo("id", null, 1));
		// Each rejected call must leave the app id from setUp in place.
		assertEquals(APP_ID, PurchaseConfig.getAppId());
		String notActivity = "Context Object is null or Context Object is not instance of Activity";
		assertRejected(notActivity, () -> purchase.smsInit(app, r));
		assertRejected(notActivity, () -> purchase.smsOrder(app, PAY_CODE, r, "ORDER123"));
		assertRejected("OnPurchaseListener Object is null", () -> purchase.smsInit(activity, null));
		assertRejected("OnPurchaseListener Object is null",
				() -> purchase.smsOrder(activity, PAY_CODE, null, "ORDER123"));
		assertRejected("Paycode is null", () -> purchase.smsOrder(activity, " ", r, "ORDER123"));
		// Seventeen characters, one over the sixteen that the first test shows are accepted.
		assertRejected("UserData Error!",
				() -> purchase.smsOrder(activity, PAY_CODE, r, "ORDER123456789012"));

		// The test expects a false answer here to leave the SDK held. That is why both calls below
		// only toast, and why finally resets the status and order flag.
		assertFalse("SDK left busy by an earlier request", PurchaseConfig.isBusy(2));
		try {
			purchase.smsOrder(activity, PAY_CODE, r, "ORDER123");
			purchase.smsInit(activity, r);
			assertEquals(2, ShadowToast.shownToastCount());
			assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
			// Gives any late callback time to arrive before the test checks that the listener was
			// never called.
			settle(300);
		} finally {
			PurchaseConfig.setStatus(-1);
			PurchaseConfig.setOrderFlag(false);
		}
		assertEquals(0, r.calls);
		assertEquals(0, SmsCarrier.received().size());
	}

	private static void assertRejected(String message, ThrowingRunnable call) {
		// Any exception type passes. Only the start of the message is compared, so messages may
		// carry extra detail after it.
		Exception e = assertThrows(Exception.class, call);
		assertTrue(e.getMessage(), e.getMessage().startsWith(message));
	}

	@Test
	public void cancelFromTheSdkEndsTheChargeWithoutTryingAnotherType() throws Exception {
		assertEquals(1, SdkTestSupport.initSdk(activity).successes);
		waitFor("MM init", () -> MMPay.mIsInitSuccess);
		// The Telecom and Unicom stubs are set to paid so that a fallback to either type would
		// succeed and show up in their records. The last two assertions check that neither was
		// used.
		EgamePay.setPaid(true);
		Utils.getInstances().setPaid(true);
		final String[] answer = new String[1];
		ChargeListener listener = new ChargeListener() {
			public void onSuccess(Bundle result) {
				answer[0] = "success " + result.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE);
			}

			public void onFail(String reason) {
				answer[0] = "fail " + reason;
			}

			public void onCancel() {
				answer[0] = "cancel";
			}
		};
		// Holding the SDK leaves MMPay's real order unanswered, so only the cancel below answers it.
		assertFalse(PurchaseConfig.isBusy(2));
		try {
			Bundle product = new Bundle();
			product.putInt(KeyConstants.INTENT_DATA_KEY_PID, 1);
			ALLPay.chargePage(activity, product, listener);
			// chargePage only starts PayActivity through an intent. The test builds the activity
			// from that intent, since Robolectric does not launch started activities itself.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, intent)
					.setup();
			// The busy toast shows MMPay's order has reached the SDK, so its listener is set
			// before the cancel below.
			waitFor("MM order", () -> BUSY.equals(ShadowToast.getTextOfLatestToast()));

			// Sends the cancel straight to the listener MMPay gave the SDK, in place of the answer
			// the held SDK never sends.
			mmListener().onBillingFinish(PurchaseCode.CANCELLED, null);
			waitFor("charge answer", () -> answer[0] != null);
			settle(300);
			// The cancel is expected to arrive as onFail, carrying the SDK's reason for CANCELLED,
			// rather than as onCancel.
			assertEquals("fail " + SMSPurchase.getReason(PurchaseCode.CANCELLED), answer[0]);
			assertTrue(pay.get().isFinishing());
			// Empty records in both stubs show that no other pay type was tried after the cancel.
			assertEquals(0, EgamePay.getPayments().size());
			assertEquals(0, Utils.getInstances().getPayCodes().size());
		} finally {
			PurchaseConfig.setStatus(-1);
			PurchaseConfig.setOrderFlag(false);
		}
	}

	/** The listener the MMPay that ReflectManager holds gave the SDK. */
	@SuppressWarnings("unchecked")
	private static IAPListener mmListener() throws Exception {
		// Reads the private payInstances map of the ReflectManager singleton and takes the entry
		// under key 5 as the MMPay. Renaming either field breaks this lookup at run time.
		Field instances = ReflectManager.class.getDeclaredField("payInstances");
		instances.setAccessible(true);
		Object mm = ((Map<Integer, Object>) instances.get(ReflectManager.getInstance())).get(5);
		Field listener = MMPay.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		return (IAPListener) listener.get(mm);
	}
}
