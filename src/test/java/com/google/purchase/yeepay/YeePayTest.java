/*
 * Robolectric tests of card payment through YeePay: each sets the static YeePayConfig fields to a
 * complete card order, orders, and reads the answer from the toast the user gets. One test checks
 * that the request value equals YeePayConfig.getConfigString, that one YeePay instance posts only
 * once, and the failure text for an unpaid card and for an unreachable server; the other checks
 * that an incomplete config sends nothing and shows no toast.
 */
package com.google.purchase.yeepay;

import static com.xy.allpay.SdkTestSupport.server;
import static com.xy.allpay.SdkTestSupport.settle;
import static com.xy.allpay.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.purchase.OrderInfo;
import com.xy.allpay.SdkTestSupport;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YeePayTest {

	private static final String SUCCESS = "提交成功，1-10分钟到账，客服电话：0000 - 00000000";
	private static final String FAILURE = "请求失败，请检查网络";

	private Activity activity;
	private OrderInfo order;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetDevice();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		order = new OrderInfo();
		order.setOrderId("SO1CARD");
		order.setPrice(1000);
		order.setPaymode(3);
		// long enough that Base64.DEFAULT breaks the encoded value over several lines
		YeePayConfig.D = "10012345678";
		YeePayConfig.KV = "1000";
		YeePayConfig.KN = "12345678901234567";
		YeePayConfig.KP = "123456789012345678";
		YeePayConfig.KD = "SZX";
		YeePayConfig.UN = "player01";
	}

	@After
	public void tearDown() {
		// The config fields are static, so they are cleared to keep this test's card values out of
		// the next test.
		YeePayConfig.D = YeePayConfig.KV = YeePayConfig.KN = null;
		YeePayConfig.KP = YeePayConfig.KD = YeePayConfig.UN = null;
	}

	/** Orders through a new YeePay and returns the toast the user sees. */
	private String orderAndWaitForToast(YeePay yeePay) throws Exception {
		// Resetting first keeps a toast from an earlier order from ending the wait.
		ShadowToast.reset();
		yeePay.orderByYee(activity, order);
		waitFor("toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void cardOrderReachesTheGatewayAndTheUserSeesItsAnswer() throws Exception {
		server.setCardPaid(true);
		YeePay yeePay = new YeePay(activity);
		assertEquals(SUCCESS, orderAndWaitForToast(yeePay));
		assertEquals(1, server.received("/yeepay").size());
		assertEquals(YeePayConfig.getConfigString(), server.received("/yeepay").get(0).params.get("value"));

		// A second order on the same instance adds no request: the count is still one after
		// settling.
		yeePay.orderByYee(activity, order);
		settle(300);
		assertEquals(1, server.received("/yeepay").size());

		server.setCardPaid(false);
		assertEquals(FAILURE, orderAndWaitForToast(new YeePay(activity)));

		// Binding port 0 takes a free port, and stopping the server at once leaves a URL that
		// refuses connections; this gives the same failure text as an unpaid card.
		StandInServer closed = new StandInServer(0);
		closed.stop();
		YeePayConfig.REQUEST_URL = closed.baseUrl() + "/yeepay";
		assertEquals(FAILURE, orderAndWaitForToast(new YeePay(activity)));
	}

	@Test
	public void incompleteConfigSendsNothing() throws Exception {
		YeePayConfig.KP = null;
		new YeePay(activity).orderByYee(activity, order);
		YeePayConfig.KP = "123456789012345678";
		// A null card field and an empty user name must each keep the order from being sent.
		YeePayConfig.UN = "";
		new YeePay(activity).orderByYee(activity, order);
		settle(300);
		assertEquals(0, server.received("/yeepay").size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
