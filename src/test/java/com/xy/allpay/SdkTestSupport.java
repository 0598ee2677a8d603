package com.xy.allpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.purchase.yeepay.YeePayConfig;
import com.unicom.dcLoader.Utils;
import com.xy.allpay.callback.InitCallBack;
import com.xy.allpay.manager.LocationManager;
import com.xy.allpay.manager.PayTypeManager;
import com.xy.allpay.manager.ProductCache;
import com.xy.allpay.manager.ReflectManager;
import com.xy.allpay.pay.mm.MMPay;
import com.xy.allpay.util.ChannelIds;
import com.xy.allpay.util.MmCidProvider;

import cn.egame.terminal.paysdk.EgamePay;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import mm.sms.purchasesdk.sms.SmsCarrier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Lays a fresh device for each test: the stand-in server on loopback, the app's external
 * config.txt pointing serverUrl at it, a China Mobile SIM, and the SDK's static caches emptied.
 */
public class SdkTestSupport {

	public static StandInServer server;

	public static void resetDevice() throws Exception {
		if (server == null) {
			server = new StandInServer(0);
		}
		server.clearReceived();
		server.setCardPaid(false);
		ProductCache.instance = null;
		PayTypeManager.sharedInstance = null;
		ReflectManager.instance = null;
		MMPay.mIsInitSuccess = false;
		MMPay.mIsInitIng = false;
		MmCidProvider.cachedChannel = null;
		EgamePay.reset();
		Utils.reset();
		SmsCarrier.reset();
		configMap("assetConfig").clear();
		configMap("externalConfig").clear();
		LocationManager.IP_QUERY_URL = server.baseUrl() + "/ipquery";
		YeePayConfig.REQUEST_URL = server.baseUrl() + "/yeepay";
		writeExternalConfig(server.baseUrl());
		setSimOperator("46000");
	}

	/** The app's own external config.txt, read once per run by ChannelIds. */
	public static void writeExternalConfig(String serverUrl) throws Exception {
		configMap("externalConfig").clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "config.txt");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write("{\"serverUrl\":\"" + serverUrl + "\",\"debug\":\"true\"}");
		writer.close();
	}

	/** Overrides one key of the shipped config.txt asset, after ChannelIds has read it. */
	public static void setAssetConfig(String key, String value) throws Exception {
		ChannelIds.isShowAbout(RuntimeEnvironment.getApplication());
		configMap("assetConfig").put(key, value);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> configMap(String name) throws Exception {
		Field field = ChannelIds.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Map<String, String>) field.get(null);
	}

	/** "" stands for no SIM. */
	public static void setSimOperator(String operator) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(operator);
	}

	/** Runs the main looper until the condition holds; background threads go on meanwhile. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	/** Runs the main looper for a while, so that anything still pending arrives. */
	public static void settle(long millis) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		waitFor("settle", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		});
	}

	public static class RecordingInit implements InitCallBack {
		public int successes;
		public String failure;

		@Override
		public void onSuccess() {
			successes++;
		}

		@Override
		public void onFail(String reason) {
			failure = reason;
		}
	}

	/** Calls ALLPay.init as a game does and waits for its answer. */
	public static RecordingInit initSdk(final Activity activity) throws Exception {
		final RecordingInit cb = new RecordingInit();
		ALLPay.init(activity, "appKey", "appSecret", cb);
		waitFor("init answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cb.successes > 0 || cb.failure != null;
			}
		});
		return cb;
	}
}
