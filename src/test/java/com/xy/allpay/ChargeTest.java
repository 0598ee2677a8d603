/*
 * Robolectric tests of ALLPay.chargePage as a game calls it: each test inits once, charges a
 * product bundle, starts the PayActivity the call asked for and runs the main looper until the
 * Result listener is answered. SmsCarrier and EgamePay are told whether to pay, and the test
 * server records the order creation, result update and error report requests, so each test checks
 * both the listener's answer and what was sent. Some errors are answered during the charge call
 * itself, so their asserts need no wait.
 */
package com.xy.allpay;

import static com.xy.allpay.SdkTestSupport.server;
import static com.xy.allpay.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xy.allpay.activity.PayActivity;
import com.xy.allpay.bean.SmsOrder;
import com.xy.allpay.callback.ChargeListener;
import com.xy.allpay.manager.PayTypeManager;
import com.xy.allpay.manager.ReflectManager;
import com.xy.allpay.pay.TopPay;
import com.xy.allpay.setting.KeyConstants;
import com.xy.allpay.util.ErrorMessages;

import cn.egame.terminal.paysdk.EgamePay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mm.sms.purchasesdk.sms.SmsCarrier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

	private Activity game;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetDevice();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Init must succeed once first; its server records are then cleared so each test counts
		// only its own requests.
		assertEquals(1, SdkTestSupport.initSdk(game).successes);
		server.clearReceived();
	}

	static class Result implements ChargeListener {
		Bundle success;
		String failure;
		boolean cancelled;

		@Override
		public void onSuccess(Bundle result) {
			success = result;
		}

		@Override
		public void onFail(String reason) {
			failure = reason;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		boolean answered() {
			return success != null || failure != null || cancelled;
		}
	}

	/**
	 * The fixed extra must come back as the extra of the order creation request.
	 */
	private static Bundle product(int pid) {
		Bundle bundle = new Bundle();
		bundle.putInt(KeyConstants.INTENT_DATA_KEY_PID, pid);
		bundle.putString(KeyConstants.INTENT_DATA_KEY_EXTRA, "role-7");
		return bundle;
	}

	/** Calls chargePage as a game does, then starts the PayActivity it asks for. */
	private ActivityController<PayActivity> charge(Bundle bundle, Result result) {
		ALLPay.chargePage(game, bundle, result);
		// Robolectric only records the started intent, so the test checks its target and builds
		// PayActivity from it through create, start and resume.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PayActivity.class, intent).setup();
	}

	private static void waitForAnswer(final Result result) throws Exception {
		waitFor("charge answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result.answered();
			}
		});
	}

	@Test
	public void paidChargeReachesTheListenerAndIsReported() throws Exception {
		// With type 5's SMS paying, the first of 5,9,11 answers, so the success bundle carries
		// type 5 and product 1's price of 200.
		SmsCarrier.setPaid(true);
		Result result = new Result();
		ActivityController<PayActivity> pay = charge(product(1), result);
		waitForAnswer(result);

		assertEquals(null, result.failure);
		assertEquals(200, result.success.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT));
		assertEquals(5, result.success.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE));
		assertEquals(1, result.success.getInt(KeyConstants.INTENT_DATA_KEY_PID));
		String orderId = result.success.getString(KeyConstants.INTENT_DATA_KEY_ORDERID);
		assertTrue(pay.get().isFinishing());

		Map<String, String> order = server.received("/order/create").get(0).params;
		assertEquals("g10001", order.get("gid"));
		assertEquals("广东", order.get("province"));
		assertEquals("深圳市", order.get("city"));
		assertEquals("1001", order.get("cpid"));
		assertEquals("200", order.get("price"));
		assertEquals("role-7", order.get("extra"));
		assertEquals("5,9,11", order.get("pay_type"));
		assertEquals("1", order.get("pid"));

		// The SMS user data is the listener's order id, and the later result report names the same
		// id; the report can arrive after the answer, so it is polled for.
		SmsCarrier.Order sms = SmsCarrier.received().get(0);
		assertEquals("30000000000001", sms.payCode);
		assertEquals(orderId, sms.userData);
		waitFor("order result report", () -> server.received("/order/update").size() == 1);
		assertEquals(orderId, server.received("/order/update").get(0).params.get("order_id"));
	}

	@Test
	public void unpaidTypeIsSkippedForTheNextOne() throws Exception {
		// Without setPaid the type 5 SMS goes out but does not pay, so the charge moves on to type
		// 9, which Egame pays.
		EgamePay.setPaid(true);
		Result fallback = new Result();
		charge(product(1), fallback);
		waitForAnswer(fallback);
		assertEquals(1, SmsCarrier.received().size());
		assertEquals(9, fallback.success.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE));

		// With Egame unpaid too, product 3 fails with the SMS send failure text and PayActivity
		// finishes.
		EgamePay.setPaid(false);
		Result noneLeft = new Result();
		ActivityController<PayActivity> pay = charge(product(3), noneLeft);
		waitForAnswer(noneLeft);
		assertEquals("计费短信发送失败", noneLeft.failure);
		assertTrue(pay.get().isFinishing());
	}

	@Test
	public void confirmDialogShowsThePriceAndCancelEndsTheCharge() throws Exception {
		Result cancelled = new Result();
		// Product 2 shows a confirm dialog with its price of 10 and its item name; the cancel
		// image calls onCancel, finishes PayActivity and sends no SMS.
		ActivityController<PayActivity> pay = charge(product(2), cancelled);
		waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("10元", ((TextView) dialog.findViewById(R.id.tvPrice)).getText().toString());
		assertEquals("大礼包", ((TextView) dialog.findViewById(R.id.tvProp)).getText().toString());
		dialog.findViewById(R.id.imgCanel).performClick();
		assertTrue(cancelled.cancelled);
		assertTrue(pay.get().isFinishing());
		assertEquals(0, SmsCarrier.received().size());

		// Setting isConfirm makes product 1 show a dialog too; waiting for a dialog other than the
		// first skips the old one, and confirming lets the charge pay 200.
		SdkTestSupport.setAssetConfig("isConfirm", "true");
		SmsCarrier.setPaid(true);
		Result confirmed = new Result();
		charge(product(1), confirmed);
		waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() != dialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.imgConfirm).performClick();
		waitForAnswer(confirmed);
		assertEquals(200, confirmed.success.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT));
	}

	@Test
	public void errorsEndTheChargeWithTheirTextAndAreReported() throws Exception {
		// Product 99 fails with error 103 during the charge call, with no wait, and the code is
		// then reported to the server.
		Result unknown = new Result();
		charge(product(99), unknown);
		assertEquals(ErrorMessages.getMessage(103), unknown.failure);
		waitFor("error report", () -> server.received("/error/report").size() == 1);
		assertEquals("103", server.received("/error/report").get(0).params.get("error_code"));

		// An empty operator means no SIM and gives error 105; 46000 is put back for the rest of
		// the test.
		SdkTestSupport.setSimOperator("");
		Result noSim = new Result();
		charge(product(1), noSim);
		assertEquals(ErrorMessages.getMessage(105), noSim.failure);
		SdkTestSupport.setSimOperator("46000");

		// Pay type 2 with amount 300 fails with error 106 once the looper runs.
		Bundle noChannel = product(1);
		noChannel.putInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, 2);
		noChannel.putInt(KeyConstants.INTENT_DATA_KEY_AMOUNT, 300);
		Result empty = new Result();
		charge(noChannel, empty);
		waitForAnswer(empty);
		assertEquals(ErrorMessages.getMessage(106), empty.failure);

		// Pay type 9 without an amount fails at once with a text naming the missing amount key.
		Bundle noAmount = product(1);
		noAmount.putInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, 9);
		Result askAmount = new Result();
		charge(noAmount, askAmount);
		assertEquals("请填写需要支付的价格, KeyConstants.INTENT_DATA_KEY_AMOUNT", askAmount.failure);
	}

	@Test
	public void explicitPayTypeChargesTheGivenAmount() throws Exception {
		// A given type and amount replace the product's: the order is created for 500 with only
		// type 9 listed, and the Egame payment carries toolsAlias TOOL0000000001.
		EgamePay.setPaid(true);
		Bundle bundle = product(1);
		bundle.putInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, 9);
		bundle.putInt(KeyConstants.INTENT_DATA_KEY_AMOUNT, 500);
		Result result = new Result();
		charge(bundle, result);
		waitForAnswer(result);
		assertEquals(500, result.success.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT));
		assertEquals(9, result.success.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE));
		Map<String, String> order = server.received("/order/create").get(0).params;
		assertEquals("500", order.get("price"));
		assertEquals("9", order.get("pay_type"));
		assertEquals("TOOL0000000001", EgamePay.getPayments().get(0).get("toolsAlias"));
	}

	@Test
	public void savedPayPriorityOrdersTheNextCharge() throws Exception {
		// Priority 9,5 saved through PayTypeManager is read back once the cached instance is
		// dropped, so type 9 is tried first and pays, and no SMS is sent.
		SmsOrder.PayType saved = PayTypeManager.getInstance().getPayType(game);
		saved.putPayProiority(game, "9,5");
		PayTypeManager.getInstance().setPayType(game, saved);
		PayTypeManager.sharedInstance = null;
		EgamePay.setPaid(true);
		Result result = new Result();
		charge(product(1), result);
		waitForAnswer(result);
		assertEquals("9,5", server.received("/order/create").get(0).params.get("pay_type"));
		assertEquals(9, result.success.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE));
		assertEquals(0, SmsCarrier.received().size());
	}

	/** A pay channel that records what reaches it, put in type 5's place by one test. */
	public static class RecordingPay extends TopPay {
		/**
		 * Static, so the test can read the calls made on whichever instance the charge uses.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Override
		public void pay(Activity activity, Bundle extendData) {
			calls.add("pay");
		}

		@Override
		public void onPause(Activity activity) {
			calls.add("pause");
		}

		@Override
		public void onResume(Activity activity) {
			calls.add("resume");
		}

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
			calls.add("result " + requestCode);
		}

		@Override
		public void onDestory(Activity activity) {
			calls.add("destroy");
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void payActivityLifecycleReachesTheCurrentPayType() throws Exception {
		// Mapping pay type 5 to RecordingPay in PAY_CLASS_NAMES and dropping ReflectManager's
		// cached instance makes the charge use it; the finally block restores the old name for
		// later tests.
		Field field = ReflectManager.class.getDeclaredField("PAY_CLASS_NAMES");
		field.setAccessible(true);
		Map<Integer, String> names = (Map<Integer, String>) field.get(null);
		String mm = names.put(5, RecordingPay.class.getName());
		ReflectManager.instance = null;
		try {
			RecordingPay.calls.clear();
			ActivityController<PayActivity> pay = charge(product(1), new Result());
			waitFor("pay started", () -> RecordingPay.calls.contains("pay"));
			// PayActivity forwards pause, resume, the result of request 7 and destroy in that
			// order, and stop adds no entry.
			pay.pause().resume();
			Intent request = new Intent("pick");
			pay.get().startActivityForResult(request, 7);
			shadowOf(pay.get()).receiveResult(request, Activity.RESULT_OK, null);
			pay.pause().stop().destroy();
			assertEquals("[pay, pause, resume, result 7, pause, destroy]", RecordingPay.calls.toString());
		} finally {
			names.put(5, mm);
		}
	}
}
