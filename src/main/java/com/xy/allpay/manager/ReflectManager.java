/*
 * Loads pay implementations by class name through reflection and forwards pay and lifecycle calls
 * to them, keeping one instance per pay type code. getInstance fills the table of codes and class
 * names on first use. invokePay then loads the class and creates its instance on the first call
 * for a code and reuses both afterwards. initPays fetches product info in a background task and
 * then calls init on every listed type, with credentials for some of them. Most public methods
 * catch reflection failures, print them and return a default or finish the activity.
 */
package com.xy.allpay.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.allpay.bean.AppInfo;
import com.xy.allpay.bean.PayInfos;
import com.xy.allpay.util.ChannelIds;
import com.xy.allpay.util.NetworkOperator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import lib.base.android.core.task.BackgroundTask;
import lib.base.android.core.util.LogUtil;

public class ReflectManager {
	public static ReflectManager instance;
	/**
	 * Maps pay type codes to implementation class names and holds 18 entries once getInstance has
	 * run. Because it is a HashMap, initPays and destroyPays visit the entries in no fixed order.
	 */
	private static Map<Integer, String> PAY_CLASS_NAMES = new HashMap<Integer, String>();

	/**
	 * These are parameter type lists for getMethod and must match the target's public method
	 * exactly, primitives included; for example, KEY_EVENT_ARGS needs an (int, KeyEvent, Activity)
	 * method.
	 */
	public static Class[] NO_ARGS = new Class[] {};
	public static Class[] ACTIVITY_ARGS = new Class[] { Activity.class };
	public static Class[] INIT_ARGS = new Class[] { Activity.class, Map.class };
	public static Class[] BUNDLE_ARGS = new Class[] { Activity.class,
			Bundle.class };
	public static Class[] ACTIVITY_RESULT_ARGS = new Class[] { Activity.class,
			int.class, int.class, Intent.class };
	public static Class[] KEY_EVENT_ARGS = new Class[] { int.class,
			KeyEvent.class, Activity.class };

	/**
	 * Both maps are filled together in invokePay, so a code present in loadedClasses also has its
	 * instance in payInstances.
	 */
	private Map<Integer, Class<?>> loadedClasses = new HashMap<Integer, Class<?>>();
	private Map<Integer, Object> payInstances = new HashMap<Integer, Object>();

	public static synchronized ReflectManager getInstance() {
		if (null == instance) {
			instance = new ReflectManager();
		}
		// The table is filled only while it is empty, so repeated getInstance calls add no
		// entries.
		if(PAY_CLASS_NAMES == null || PAY_CLASS_NAMES.size() ==0){
			PAY_CLASS_NAMES.put(2, "com.xy.allpay.pay.ali.ALiPay");
			PAY_CLASS_NAMES.put(12, "com.xy.allpay.pay.cmhe.CMHePay");
			PAY_CLASS_NAMES.put(9, "com.xy.allpay.pay.ct.CTPay");
			PAY_CLASS_NAMES.put(11, "com.xy.allpay.pay.cuwo.CuWoPay");
			PAY_CLASS_NAMES.put(6, "com.xy.allpay.pay.lyf.LyfPay");
			PAY_CLASS_NAMES.put(5, "com.xy.allpay.pay.mm.MMPay");
			PAY_CLASS_NAMES.put(16, "com.xy.allpay.pay.wmsms.WMSmsPay");
			PAY_CLASS_NAMES.put(8, "com.xy.allpay.pay.zyf.ZYFPay");
			PAY_CLASS_NAMES.put(24, "com.xy.allpay.pay.ym.YMPay");
			PAY_CLASS_NAMES.put(25, "com.xy.allpay.pay.jjk.JJKPay");
			PAY_CLASS_NAMES.put(23, "com.xy.allpay.pay.rx.RXPay");
			PAY_CLASS_NAMES.put(18, "com.xy.allpay.pay.nineone.NineOnePay");
			PAY_CLASS_NAMES.put(28, "com.xy.allpay.pay.zzyd.YDPay");
			PAY_CLASS_NAMES.put(3, "com.xy.allpay.pay.union.UnionPay");
			PAY_CLASS_NAMES.put(29, "com.xy.allpay.pay.zzydsms.ZZYDPay");
			PAY_CLASS_NAMES.put(30, "com.xy.allpay.pay.lt.LTPay");
			PAY_CLASS_NAMES.put(31, "com.xy.allpay.pay.yb.UPay");
			PAY_CLASS_NAMES.put(20, "com.xy.allpay.pay.yft.YFTPay");
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	// 初始化
	public void initPays(final Activity activity) {
		LogUtil.debug("ReflectManager", "reflect init pay");
		new BackgroundTask() {
			@Override
			protected void onPostExecute(Object asyncResult) {
				onAppInfoLoaded((AppInfo) asyncResult);
			}

			@Override
			protected Object doInBackground() {
				return fetchAppInfo();
			}

			protected AppInfo fetchAppInfo() {
				LogUtil.debug("ReflectManager", "obain product info");
				return ProductCache.getInstance().getAppInfo(activity);
			}

			protected void onAppInfoLoaded(AppInfo appInfo) {
				// Without product info no pay type is started.
				if (appInfo == null) {
					LogUtil.debug("ReflectManager",
							"obain product info is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					return;
				}
				PayInfos payInfo = appInfo.getPayInfo();
				Set<Entry<Integer, String>> entries = PAY_CLASS_NAMES
						.entrySet();
				for (Entry<Integer, String> entry : entries) {
					int payType = entry.getKey();
					String className = entry.getValue();
					// Types other than 5, 20 and 31 get a null map. For those three the map stays
					// empty unless both app_id and app_key are non-empty. If payInfo is null,
					// reading it throws and the catch skips only that type's init.
					Map paramMap = null;
					try {
						if (payType == 5) {
							paramMap = new HashMap<String, String>();
							PayInfos.PayInfo pt5 = payInfo
									.getPt_5();
							String mmView = ChannelIds.getMmView(activity);
							if (pt5 != null && pt5.getApp_id() != null
									&& pt5.getApp_key() != null
									&& !pt5.getApp_id().equals("")
									&& !pt5.getApp_key().equals("")) {
								paramMap.put("appId", pt5.getApp_id());
								paramMap.put("appKey", pt5.getApp_key());
								// An empty or missing mmView from ChannelIds is sent as "1".
								if (mmView != null && !mmView.equals("")) {
									paramMap.put("mmView", mmView);
								} else {
									paramMap.put("mmView", "1");
								}
							}
						}
						if (payType == 20) {
							paramMap = new HashMap<String, String>();
							PayInfos.PayInfo pt20 = payInfo
									.getPt_20();
							if (pt20 != null && pt20.getApp_id() != null
									&& pt20.getApp_key() != null
									&& !pt20.getApp_id().equals("")
									&& !pt20.getApp_key().equals("")) {
								//应用ID
								paramMap.put("appid", pt20.getApp_id().trim());
								//渠道号
								paramMap.put("channelID", pt20.getApp_key().trim());
							}
						}
						if(payType ==31){
							paramMap = new HashMap<String, String>();
							PayInfos.PayInfo pt31 = payInfo
									.getPt_31();

							if (pt31 != null && pt31.getApp_id() != null
									&& pt31.getApp_key() != null
									&& !pt31.getApp_id().equals("")
									&& !pt31.getApp_key().equals("")) {
								// For type 31, app_id is sent as appKey and app_key as appSecret;
								// type 20 above sends the same two fields as appid and channelID.
								paramMap.put("appKey", pt31.getApp_id().trim());
								//应用密钥
								paramMap.put("appSecret", pt31.getApp_key().trim());
							}
						}

						// Each type is initialised inside its own try. A type whose class is
						// absent or lacks init(Activity, Map) is logged, and the loop goes on.
						invokePay(payType, "init", INIT_ARGS, new Object[] {
								activity, paramMap });
						LogUtil.debug("ReflectManager", "init PayType ->" + payType
								+ " ,reflect init success");
					} catch (Exception e) {
						LogUtil.debug("ReflectManager", "exception PayType ->" + payType
								+ " ,reflect init fail");
					}
				}
			}

		}.execute(new Object[0]);
	}

	// 发起反射调用
	private Object invokePay(int payType, String methodName,
			Class<?>[] argumentTypes, Object[] arguments) throws Exception {
		// Locking the shared instance stops two calls from loading the same class twice or racing
		// on the two maps.
		synchronized (instance) {
			// -1 means no type was chosen. The call then returns null, and callers that cast the
			// result to Boolean turn that null into an exception.
			if (payType == -1) {
				return null;
			}
			LogUtil.log("ReflectManager", "methodName:" + methodName);

			Class claz = loadedClasses.get(payType);
			Object objInstance = payInstances.get(payType);
			String className = PAY_CLASS_NAMES.get(payType);
			// An unknown code has no class name, so Class.forName throws and the exception goes to
			// the caller. newInstance needs a public no-argument constructor.
			if (claz == null) {
				LogUtil.log("ReflectManager", "new Instance");
				claz = Class.forName(className);
				objInstance = claz.newInstance();
				loadedClasses.put(payType, claz);
				payInstances.put(payType, objInstance);
			}
			Method method = claz.getMethod(methodName, argumentTypes);

			return method.invoke(objInstance, arguments);
		}
	}

	// 支付调用
	public boolean pay(final Activity activity, final Bundle bundle,
			int payType) {
		// Returns false whenever the type can't be loaded or its pay method is missing or throws.
		boolean isPaySupported = true;
		try {
			invokePay(payType, "pay", BUNDLE_ARGS, new Object[] { activity,
					bundle });
		} catch (Exception e) {
			e.printStackTrace();
			isPaySupported = false;
		}
		return isPaySupported;
	}

	// resume
	public void onResume(Activity activity, int payType) {
		try {
			invokePay(payType, "onResume", ACTIVITY_ARGS,
					new Object[] { activity });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// key down
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity,
			int payType) {
		boolean isKeyDownConsumed = true;
		try {
			// If the call fails or returns null, the unboxing throws before the assignment. The
			// key then counts as consumed (true) and the activity is finished.
			isKeyDownConsumed = (Boolean) invokePay(payType, "onKeyDown",
					KEY_EVENT_ARGS, new Object[] { keyCode, event, activity });
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
		return isKeyDownConsumed;
	}

	// pause
	public void onPause(Activity activity, int payType) {
		try {
			invokePay(payType, "onPause", ACTIVITY_ARGS,
					new Object[] { activity });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 销毁
	public void destroyPays(Activity activity) {
		Set<Entry<Integer, String>> entries = PAY_CLASS_NAMES.entrySet();
		for (Entry<Integer, String> entry : entries) {
			int payType = entry.getKey();
			try {
				Class claz = loadedClasses.get(payType);
				Object objInstance = payInstances.get(payType);
				// Only types already loaded by invokePay are called. The method name "onDestory"
				// is looked up as written, a failure skips only that type, and the caches are not
				// cleared.
				if (claz != null) {
					// Only types that were already loaded are called. An exception skips only
					// that type.
					Method method = claz.getMethod("onDestory", ACTIVITY_ARGS);
					method.invoke(objInstance, activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 回调
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data, int payType) {
		try {
			invokePay(payType, "onActivityResult", ACTIVITY_RESULT_ARGS,
					new Object[] { activity, requestCode, resultCode, data });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onExit(Activity activity) {
		// Type 12 handles the exit only when the operator type is 1 and ChannelIds.isExit allows
		// it. If that call fails, the activity is finished without System.exit.
		if (1==NetworkOperator.getOperatorType(activity.getApplicationContext()) && ChannelIds.isExit(activity)) {
			try {

				invokePay(12, "onExit", ACTIVITY_ARGS,
						new Object[] { activity });
			} catch (Exception e) {
				e.printStackTrace();
				activity.finish();
			}
		} else {
			// Every other case finishes the activity and ends the process.
			activity.finish();
			System.exit(0);
		}
	}

	public boolean isMusicEnabled() {
		boolean isMusicEnabled = true;
		try {
				// Stays true when type 12 can't be reached or returns null.
				isMusicEnabled = (Boolean) invokePay(12, "isMusicEnabled",
						NO_ARGS, new Object[]{});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMusicEnabled;
	}

	public void showMoreGame(Activity activity) {
		try {
			int type = -1;
			int carrier = NetworkOperator.getOperatorType(activity);
			// Operator 1 maps to type 12 and operator 3 to type 9; any other operator shows
			// nothing.
			if(carrier == 1){
				type = 12;
			}else if(carrier ==3){
				type = 9;
			}
			
			if (type != -1)
				invokePay(type, "moreGame", ACTIVITY_ARGS,
							new Object[] { activity });
			
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
	}

}
