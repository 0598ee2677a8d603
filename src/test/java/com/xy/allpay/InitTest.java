/*
 * Robolectric tests of ALLPay.init through SdkTestSupport.initSdk against the test server that
 * resetDevice sets up: the requests and stored state of a successful init, the failure reasons for
 * a bad or unreachable server, which config file is read, a missing product list, the resending of
 * a stored order report, and the argument checks. Each test starts from a reset device and a
 * freshly built activity.
 */
package com.xy.allpay;

import static com.xy.allpay.SdkTestSupport.initSdk;
import static com.xy.allpay.SdkTestSupport.server;
import static com.xy.allpay.SdkTestSupport.settle;
import static com.xy.allpay.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.unicom.dcLoader.Utils;
import com.xy.allpay.bean.AppInfo;
import com.xy.allpay.bean.UpdateOrderRequest;
import com.xy.allpay.manager.OrderStore;
import com.xy.allpay.manager.ProductCache;
import com.xy.allpay.setting.ReportPrefs;
import com.xy.allpay.util.ErrorMessages;

import cn.egame.terminal.paysdk.EgamePay;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.Callable;

import lib.base.android.core.json.JsonHelper;
import lib.base.android.core.util.DesUtil;

import mm.sms.purchasesdk.common.PurchaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetDevice();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void initSendsAppInfoAndLocationAndStartsThePayChannels() throws Exception {
		// One init asks the IP service once, keeps province and city in the location prefs, and
		// sends them to /sdk/init with cpid, key, secret and the pay type list.
		SdkTestSupport.RecordingInit cb = initSdk(activity);
		assertEquals(null, cb.failure);

		assertEquals(1, server.received("/ipquery").size());
		SharedPreferences location = activity.getSharedPreferences("location", Context.MODE_PRIVATE);
		assertEquals("广东", location.getString("province", null));
		assertEquals("深圳市", location.getString("city", null));

		Map<String, String> init = server.received("/sdk/init").get(0).params;
		assertEquals("1001", init.get("cpid"));
		// The key and secret sent differ from the strings initSdk passes to ALLPay.init.
		assertEquals("ak_demo_10001", init.get("appKey"));
		assertEquals("as_demo_10001", init.get("appSecret"));
		assertEquals("广东", init.get("province"));
		assertEquals("深圳市", init.get("city"));
		assertEquals("5,9,11", init.get("pay_type"));

		// Init also stores the error report URL under the configured server and turns reporting
		// on.
		assertEquals(server.baseUrl() + "/error/report", ReportPrefs.getReportUrl(activity));
		assertTrue(ReportPrefs.isReported(activity));

		// Channel init is polled: Egame and Utils must each be initialised once and PurchaseConfig
		// given its app id.
		waitFor("pay channel init", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return EgamePay.getInitCount() == 1 && Utils.getInstances().getInitCount() == 1
						&& "300008888888".equals(PurchaseConfig.getAppId());
			}
		});
		assertEquals("8ECE575C8788F993", PurchaseConfig.getAppKey());
		// Settling afterwards shows that onSuccess came exactly once.
		settle(300);
		assertEquals(1, cb.successes);
	}

	@Test
	public void initFailsWithAReadableReason() throws Exception {
		// A server URL that answers 404 fails init with the HTTP status in the reason.
		SdkTestSupport.writeExternalConfig(server.baseUrl() + "/missing");
		SdkTestSupport.RecordingInit answered = initSdk(activity);
		assertEquals("初始化失败: HTTP 404", answered.failure);

		// A port bound and then freed refuses connections, which gives the cannot-connect reason
		// and no success.
		StandInServer closed = new StandInServer(0);
		closed.stop();
		SdkTestSupport.writeExternalConfig(closed.baseUrl());
		SdkTestSupport.RecordingInit unreachable = initSdk(activity);
		assertNotNull(unreachable.failure);
		assertTrue(unreachable.failure, unreachable.failure.startsWith("初始化失败: 无法连接服务器"));
		assertEquals(0, unreachable.successes);
	}

	@Test
	public void configLeftAtTheSharedStorageRootIsNotRead() throws Exception {
		// A config.txt at the external storage root pointing at a 404 path is ignored: init still
		// succeeds against the app's own config.
		FileWriter shared = new FileWriter(new File(Environment.getExternalStorageDirectory(), "config.txt"));
		shared.write("{\"serverUrl\":\"" + server.baseUrl() + "/missing\"}");
		shared.close();
		SdkTestSupport.RecordingInit cb = initSdk(activity);
		assertEquals(null, cb.failure);
		assertEquals(1, server.received("/sdk/init").size());
	}

	@Test
	public void unloadableProductInfoFailsInitWithoutACrash() throws Exception {
		// A ProductCache that yields no app info makes init fail with error 103 and send no init
		// request.
		ProductCache.instance = new ProductCache() {
			@Override
			public synchronized AppInfo getAppInfo(Context context) {
				return null;
			}
		};
		SdkTestSupport.RecordingInit cb = initSdk(activity);
		assertEquals(ErrorMessages.getMessage(103), cb.failure);
		settle(300);
		assertEquals(0, server.received("/sdk/init").size());
	}

	@Test
	public void storedOrderReportIsSentAgainAndRemovedOnceConfirmed() throws Exception {
		// An order report saved encrypted in OrderStore before init is posted to /order/update
		// during init and removed once confirmed.
		UpdateOrderRequest stored = new UpdateOrderRequest();
		stored.order_id = "SO1STORED";
		stored.gid = "g10001";
		stored.pay_type = 5;
		stored.pid = 1;
		OrderStore.saveOrder(activity, DesUtil.encrypt(JsonHelper.getInstance().toJson(stored)),
				stored.order_id);

		initSdk(activity);
		waitFor("stored report confirmed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return OrderStore.getOrders(activity).isEmpty();
			}
		});
		Map<String, String> update = server.received("/order/update").get(0).params;
		assertEquals("SO1STORED", update.get("order_id"));
		assertEquals("5", update.get("pay_type"));
	}

	@Test
	public void initRejectsMissingArguments() {
		final SdkTestSupport.RecordingInit cb = new SdkTestSupport.RecordingInit();
		// A null activity or callback, an empty key or a null secret each throw.
		assertThrows(RuntimeException.class, () -> ALLPay.init(null, "k", "s", cb));
		assertThrows(RuntimeException.class, () -> ALLPay.init(activity, "k", "s", null));
		assertThrows(RuntimeException.class, () -> ALLPay.init(activity, "", "s", cb));
		assertThrows(RuntimeException.class, () -> ALLPay.init(activity, "k", null, cb));
	}
}
