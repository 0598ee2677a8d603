/*
 * Exposes static entry points for a payment SDK. init validates its arguments and stores the key
 * and secret. It then applies channel settings for base URL and debug, and calls initSDKInfo.
 * initSDKInfo schedules requestInit on the main looper and immediately runs disposeSDKPayInfo with
 * product initialisation. requestInit resolves location and cached app info, then calls
 * OrderApi.init; on success it saves error-report settings, re-sends stored orders and calls the
 * callback. chargePage validates the bundle, registers the listener and launches PayActivity.
 */
package com.xy.allpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xy.allpay.activity.PayActivity;
import com.xy.allpay.bean.AppInfo;
import com.xy.allpay.bean.Init;
import com.xy.allpay.bean.UpdateOrderRequest;
import com.xy.allpay.callback.ChargeListener;
import com.xy.allpay.callback.InitCallBack;
import com.xy.allpay.callback.InitHttpCallBack;
import com.xy.allpay.callback.LocationCallBack;
import com.xy.allpay.http.OrderApi;
import com.xy.allpay.http.UrlConfig;
import com.xy.allpay.manager.LocationManager;
import com.xy.allpay.manager.OrderStore;
import com.xy.allpay.manager.PayManager;
import com.xy.allpay.manager.ProductCache;
import com.xy.allpay.manager.ReflectManager;
import com.xy.allpay.setting.KeyConstants;
import com.xy.allpay.setting.ReportPrefs;
import com.xy.allpay.util.ChannelIds;
import com.xy.allpay.util.DeviceInfo;
import com.xy.allpay.util.ErrorMessages;
import com.xy.allpay.util.SdkSettings;

import lib.base.android.core.json.JsonHelper;
import lib.base.android.core.task.TaskPool;
import lib.base.android.core.util.DesUtil;
import lib.base.android.core.util.LogUtil;
import lib.base.android.core.util.NetUtil;

import java.util.Map;

public class ALLPay {
	
	public static void init(Activity activity, String appKey, String aAppSecrect
			, InitCallBack cb) {
		// Any null argument or an empty key or secret throws before any state is changed.
		if (activity == null || appKey == null|| aAppSecrect == null
				|| appKey.equals("") || aAppSecrect.equals("") || cb == null)
			throw new RuntimeException(
					"appkey and appSecrect and InitCallBack cannot be null");
		LogUtil.log(TAG, "init..");
		mAppKey = appKey;
		mAppSecrect = aAppSecrect;
		initConfig(activity);
		initSDKInfo(activity, cb);

	}

	public static void chargePage(Activity activity, Bundle bundle,
                                  ChargeListener listener) {
		LogUtil.log(TAG, "to pay");

		if (activity == null || listener == null || bundle == null) {
			throw new RuntimeException(
					"activity and bundle and listener cannot be null!");
		}

		// Bundle.getInt returns 0 for a missing key, so both an absent pid and an explicit 0 are
		// rejected.
		int pid = bundle.getInt(KeyConstants.INTENT_DATA_KEY_PID);
		LogUtil.debug(TAG, "pid ->" + pid);
		if (pid == 0) {
			throw new RuntimeException("pid cannot be zero");
		}

		PayManager.setChargeListener(listener);
		// A missing pay type defaults to PAY_TYPE_OTHER; an explicit value is kept.
		if (bundle.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, -1) == -1) {
			bundle.putInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, KeyConstants.PAY_TYPE_OTHER);
		}
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onExit(final Activity activity) {

		ReflectManager.getInstance().onExit(activity);
		
	}

	public static boolean isMusicEnabled() {
		boolean isEnabled = ReflectManager.getInstance().isMusicEnabled();
		LogUtil.log(TAG, "isMusicEnabled :" + isEnabled);
		return isEnabled;
	}

	public static void moreGame(Activity activity) {
		ReflectManager.getInstance().showMoreGame(activity);
	}

	/** 渠道关闭关于按钮 判断 是否显示支付页 关于按钮 */

	public static boolean isShowAbout(Activity activity) {

		return ChannelIds.isShowAbout(activity);
	}

	/** 渠道关闭更多游戏按钮 判断 是否显示支付页更多游戏 按钮 */
	public static boolean isShowMoreGame(Activity activity) {

		return ChannelIds.isShowMoreGame(activity);
	}

	private static void initConfig(Context context) {
		LogUtil.log(TAG, "initConfig");
		// The application context is used so channel lookups do not hold the activity.
		boolean isdebug = ChannelIds.isDebug(context.getApplicationContext());

		String baseurl = ChannelIds.getServerUrl(context.getApplicationContext());
		// A null server URL leaves UrlConfig's current base URL in place.
		if (baseurl != null) {
			UrlConfig.setBaseUrl(baseurl);
		}
		LogUtil.debugMode = isdebug;
		SdkSettings.setEnabled(context, isdebug);
	}

	private static void initSDKInfo(final Activity activity,
                                    final InitCallBack cb) {
		LogUtil.log(TAG, "initSDKInfo");
		long delayTime = 0;
		// When offline, tries to switch on mobile data and Wi-Fi and waits 10 × 1000 = 10000 ms
		// before the init request. The delay is set first, so it applies even if toggling throws.
		if (!NetUtil.isConnected(activity.getApplicationContext())) {
			try {
				delayTime = 10 * 1000l;
				DeviceInfo.setMobileDataEnabled(activity, true);
				DeviceInfo.setWifiEnabled(activity, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Posting to the main looper runs requestInit on the UI thread whatever thread init was
		// called on.
		new Handler(Looper.getMainLooper()).postDelayed(
        new Runnable() {
            @Override
            public void run() {
                requestInit(activity, cb);
            }
        }
        , delayTime);
		// Runs at once rather than after the delay, so stored orders are sent before the init
		// request completes.
		disposeSDKPayInfo(activity, true);
	}

	private static void requestInit(final Activity activity,
                                    final InitCallBack cb) {
		LogUtil.log(TAG, "-----------initSDKInfo-------------");
		final Context context = activity.getApplicationContext();
		
		LocationManager.getLocation(context,new LocationCallBack() {
			@Override
			public void onResult(String province, String city) {
				AppInfo appinfo = ProductCache.getInstance().getAppInfo(context);
				if (appinfo == null) {
					// Message code 103 is reported when no cached app info exists, and
					// OrderApi.init is never reached.
					cb.onFail(ErrorMessages.getMessage(103));
					return;
				}
				OrderApi.init(activity, appinfo.getCpid(), appinfo.getAppKey(),
						appinfo.getAppSecect(), province, city, appinfo.getPayTpyes().toString(context),new InitHttpCallBack() {

							@Override
							public void onSuccess(Init info) {
								// A null Init result calls neither onSuccess nor onFail.
								if(info != null) {
									ReportPrefs.saveReport(activity.getApplicationContext(), 
											info.getData().getError_report().getReport_url(), info.getData().getError_report().isIs_report(), System.currentTimeMillis());
									
									// false skips initPays, which the first dispose call already
									// ran, and only re-sends stored orders.
									disposeSDKPayInfo(activity, false);
									cb.onSuccess();
								}
							}
							@Override
							public void onFail(String message) {
								if(cb != null) {
									cb.onFail(message);
								}
								LogUtil.log(TAG, "init fail ->" + message);
							}
						});
			}
		});
	}
	
	private static final String TAG = "ALLPAY";
	private static String mAppKey = "";
	private static String mAppSecrect = "";
	/**
	 * 24 × 3600 × 1000 = 86400000 ms, one day.
	 */
	private static long mCheckTime = 24 * 3600 * 1000l;

	/**
	 * synchronized on the ALLPay class guards only the scheduling; the order loop itself runs
	 * later on a TaskPool thread.
	 */
	private static synchronized void disposeSDKPayInfo(final Activity activity, boolean isInitData) {
		if(isInitData) {
			initProductsData(activity);
		}
		
		TaskPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> orders = (Map<String, String>) OrderStore.getOrders(activity.getApplicationContext());
				for (Map.Entry<String, String> entry : orders.entrySet()) {  
				    System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
				    // Each stored value is DES-decrypted and parsed into an UpdateOrderRequest,
				    // then sent from the UI thread, one post per entry.
				    String orderJson = DesUtil.decrypt(entry.getValue());
				    final UpdateOrderRequest uor = JsonHelper.getInstance().fromJson(orderJson, UpdateOrderRequest.class);
				    activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							OrderApi.sendUpdateOrder(activity, uor);
						}
					});
				}
			}
		});

	}
	
	private static void initProductsData(Activity activity) {
		ReflectManager.getInstance().initPays(activity);
	}

}
