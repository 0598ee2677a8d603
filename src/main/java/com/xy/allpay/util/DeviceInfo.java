/*
 * Static helpers that read device and package details from Android system services. Most of them
 * check the needed permission first and return a fixed fallback when it is missing or the call
 * fails. These fallbacks include "", "000000000000", "unknown" and "null". Other helpers switch
 * mobile data or Wi-Fi, and look up resource ids by name in the app's own package. No state is
 * kept between calls.
 */
package com.xy.allpay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfo
{
	/**
	 * 检测当的权限
	 * @param permission:权限
	 * @return true：有该权限。false:没有该权限
	 */
    public static boolean hasPermission(Context context,String permission){
    	// Checks this app's own package name, so the result says whether the calling app holds the
    	// permission.
    	return PackageManager.PERMISSION_GRANTED==
    			context.getPackageManager().checkPermission(permission, context.getPackageName());
    }
    
	/**
	 * 获取唯一的设备ID值
	 * @return
	 */
	public static String getDeviceUniqueId(Context context){
		// With phone-state permission the result is "<deviceId>-<androidId>"; without it, only the
		// Android ID. A null from either call is appended as the text "null". For example, with no
		// permission and an Android ID of "abc", the result is "abc".
		String deviceId = "";
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE) ) {
			//READ_PHONE_STATE  访问电话状态
			deviceId += telephonyManager.getDeviceId() + "-";
		}
		
		deviceId += ""
				+ Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		return deviceId;
	}
	
	/**
	 * 获取设备IMEI
	 * @return
	 */
	public static String getImei(Context context){
		String imei = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (DeviceInfo.hasPermission(context,Manifest.permission.READ_PHONE_STATE)) {
			// getDeviceId may return null, so the result can be null rather than the "" default.
			imei = telephonyManager.getDeviceId();
		}
		
		return imei;
	}
	
	/**
	 * 获取设备IMSI
	 * @return
	 */
	public static String getImsi(Context context){
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (DeviceInfo.hasPermission(context,Manifest.permission.READ_PHONE_STATE)) {
			imsi = telephonyManager.getSubscriberId();
		}
		return imsi;
	}
	
	/**
	 * 得到设备MAC地址
	 * @return
	 */
	public static String getMacAddress(Context context){
		// The twelve zeros are returned when ACCESS_WIFI_STATE is missing, the Wi-Fi service or
		// connection info is null, the address is empty, or an exception occurs.
		String macAddress = "000000000000";
		if(!DeviceInfo.hasPermission(context,Manifest.permission.ACCESS_WIFI_STATE))
		{
			return macAddress;
		}
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info =wifiManager == null ? null :wifiManager
						.getConnectionInfo();
				if (null != info) {
					macAddress = TextUtils.isEmpty(info.getMacAddress()) ? "000000000000"
							: info.getMacAddress();
				}
		} catch (Exception e) {
			e.printStackTrace();
			return macAddress;
		}
		
		return macAddress;
		
	}
	
	/**
	 * 得到当前的包名
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		// Returns the name as recorded by the package manager, or "" if the lookup throws
		// NameNotFoundException.
		String packageName="";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			packageName= info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		return packageName;
	}
	/**
	 * 获取CPU信息
	 * @return String
	 */
	public static String getCpuInfo(){
		// Splits the first line of /proc/cpuinfo on whitespace and joins the fields from index 2
		// onward, each followed by a space. For example, "Processor : ARMv7 rev 1" becomes "ARMv7
		// rev 1 ".
		String path = "/proc/cpuinfo";
		String line = "";
		String[] cpuInfo = {"", ""};
		String[] fields;
		// Any exception, such as a missing file, a null line at end of file, or a short line, is
		// swallowed. Whatever is already in cpuInfo[0] is returned, possibly "".
		try {
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr, 8192);
			line = reader.readLine();
			fields = line.split("\\s+");
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			line = reader.readLine();
			fields = line.split("\\s+");
			cpuInfo[1] += fields[2];
			reader.close();
		} catch (Exception e) {
		}
		return cpuInfo[0];
	}
	
	/**
	 * 获取屏幕分辨率
	 * @param activity
	 * @return String
	 */
	public static String getScreenResolution(Activity activity){
		String screen = "";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The result takes the form "width*height" in pixels, for example "720*1280". It is ""
			// on failure.
			screen = dm.widthPixels + "*" + dm.heightPixels;
		} catch (Exception e) {
		}
		return screen;
	}
	
	/**
	 * 开启或关闭移动网络
	 * @param context
	 * @param enabled
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) { // 设置是否使用移动数据(2G、3G)
	    ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);	     
	    // Reaches a setMobileDataEnabled method on the manager's internal mService object through
	    // reflection. Each listed failure is only printed, so the caller gets no sign of whether
	    // the switch happened.
	    try { 
	        Class conMgrClass = Class.forName(conMgr.getClass().getName());   // ConnectivityManager类
	        Field iConMgrField = conMgrClass.getDeclaredField("mService");    // ConnectivityManager类中的字段
	        iConMgrField.setAccessible(true);                                 // 设置mService可访问
	        Object iConMgr = iConMgrField.get(conMgr);                        // 得到mService的实例
	        Class iConMgrClass = Class.forName(iConMgr.getClass().getName()); // mService的类型
	        Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE); // mService中的setMobileDataEnabled方法
	        setMobileDataEnabledMethod.setAccessible(true);                   // 设置setMobileDataEnabled方法可访问
	        setMobileDataEnabledMethod.invoke(iConMgr, enabled);              // 调用setMobileDataEnabled方法
	    } catch (ClassNotFoundException e)         { e.printStackTrace();
	    } catch (NoSuchFieldException e)           { e.printStackTrace();
	    } catch (SecurityException e)              { e.printStackTrace();
	    } catch (NoSuchMethodException e)          { e.printStackTrace();
	    } catch (IllegalArgumentException e)       { e.printStackTrace();
	    } catch (IllegalAccessException e)         { e.printStackTrace();
	    } catch (InvocationTargetException e)      { e.printStackTrace(); } 
	}

	/**
	 * 开启或关闭wifi
	 * @param context
	 * @param enable
	 */
	public static void setWifiEnabled(Context context, boolean enable) {
	    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    // No permission check is made, and the boolean result of setWifiEnabled is discarded.
	    wifiManager.setWifiEnabled(enable);
	}
	
	/**
	 * 网络类型
	 * @param context
	 * @return String
	 */
	public static String getNetworkApn(Context context) {
		// Returns "unknown" without the permission or an active network. Any active network that
		// is not TYPE_MOBILE is reported as "wifi".
		if(!DeviceInfo.hasPermission(context,Manifest.permission.ACCESS_NETWORK_STATE))
		{
			return "unknown";
		}
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (null == info) {
			return "unknown";
		} else {
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				NetworkInfo mobInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				String apn =mobInfo.getExtraInfo();// cnwap,inter
				// Mobile APN names longer than 10 characters are cut to their first 10, shorter
				// ones are kept, and an empty one becomes "unknown".
				if(!TextUtils.isEmpty(apn)&&apn.length()>10) {
					apn = apn.substring(0, 10);
				}else if(TextUtils.isEmpty(apn)){
					apn = "unknown";
				}
				return apn;
			} else {
				return "wifi";
			}
		}

	}
	
	/**
	 * 获取版本号
	 * @return String
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			
			// The text "null" marks a failed lookup. This differs from the "" default, and
			// info.versionName itself may also be null.
			versionName = "null";
		}
		
		return versionName;
	}
	
	/**获取布局ID**/
	public static int getLayoutId(Context context, String layout) {
		// getIdentifier returns 0 when no resource with that name and type exists in the app's
		// package. getViewId and getDrawableId behave the same way.
		return context.getResources().getIdentifier(layout, "layout",
				context.getPackageName());
	}
	/**获取控件ID**/
	public static int getViewId(Context context, String id) {
		
		return context.getResources().getIdentifier(id, "id",
				context.getPackageName());
	}
	
	/**获取图片资源ID**/
	public static int getDrawableId(Context context, String drawable) {
		
		return context.getResources().getIdentifier(drawable, "drawable",
				context.getPackageName());
	}
	
}
