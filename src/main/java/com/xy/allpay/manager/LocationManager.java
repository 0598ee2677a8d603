/*
 * Looks up the user's province and city with an HTTP query and caches them for a day in the
 * "location" preference store. getLocation answers from that cache when it holds a fresh province
 * and a callback is given. Otherwise requestLocation decodes the GBK reply, shortens the province,
 * saves province, city and time, and calls back. Every failure reaches the callback as two empty
 * strings, and getProvince and getCity only read the cache.
 */
package com.xy.allpay.manager;

import android.content.Context;

import com.xy.allpay.callback.LocationCallBack;

import lib.base.android.core.util.LogUtil;
import lib.base.android.core.util.PreferenceStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Class: 获取用户所在地信息管理
 */

public class LocationManager {

	/**
	 * 获取所在地查询接口
	 */
	public static String IP_QUERY_URL = "http://ip.ws.126.net/ipquery";

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; an entry saved at time t counts as fresh while
	 * now minus t is at most this.
	 */
	private static long CACHE_DURATION = 24 * 60 * 60 * 1000;

	/**
	 * 获取所在地，缓存未过期时直接回调缓存结果
	 */
	public synchronized static void getLocation(Context context,
			LocationCallBack callback) {
		PreferenceStore et = new PreferenceStore(context.getApplicationContext(),
				"location", Context.MODE_PRIVATE);

		String province = et.getString("province", "");
		String city = et.getString("city", "");
		long time = et.getLong("time", 0L);
		// A null callback skips the cache, so a request still runs and refreshes the store. An
		// entry older than a day also triggers a new request.
		if (!province.equals("") && callback != null
				&& (System.currentTimeMillis() - time) <= CACHE_DURATION) {
			callback.onResult(province, city);
		} else {
			requestLocation(context.getApplicationContext(), callback);
		}
	}

	/**
	 * 获取省
	 */
	public synchronized static String getProvince(Context context) {
		PreferenceStore et = new PreferenceStore(context.getApplicationContext(),
				"location", Context.MODE_PRIVATE);
		return et.getString("province", "");
	}

	/**
	 * 获取市
	 */
	public synchronized static String getCity(Context context) {
		PreferenceStore et = new PreferenceStore(context.getApplicationContext(),
				"location", Context.MODE_PRIVATE);
		return et.getString("city", "");
	}

	/**
	 * 获取所在地信息
	 */
	private synchronized static void requestLocation(final Context context,
			final LocationCallBack callback) {

		TextHttpResponseHandler handler = new TextHttpResponseHandler(
				"GBK") {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					if (response != null && !response.equals("")) {
						// Drops any text before the first brace so the JSON object parses. With no
						// brace, indexOf gives -1, substring throws, and the catch below reports
						// empty results.
						response = response.substring(
								response.indexOf("{"), response.length());

						JSONObject json = new JSONObject(response);
						if (json != null) {
							String city = json.getString("city");
							String province = json.getString("province");
							LogUtil
									.log("Location", "location info: city:"
											+ city + " province:" + province);
							if (!"".equals(province) && !"".equals(city)) {
								// Keeps a short province name: two characters in most cases and
								// three for the two names checked here, e.g. "黑龙江省" becomes "黑龙江".
								// A one-character province makes substring throw, which ends in
								// the empty callback.
								if (province.indexOf("内蒙古") == -1
										&& province.indexOf("黑龙江") == -1) {
									province = province.substring(0, 2);
								} else {
									province = province.substring(0, 3);
								}
								PreferenceStore et = new PreferenceStore(context,
										"location", Context.MODE_PRIVATE);
								et.putString("province", province);
								et.putString("city", city);
								et.putLong("time", System.currentTimeMillis());
								et.commit();
							}
							// This runs even when province or city is empty. In that case the
							// untrimmed values are passed on and nothing is cached.
							if (callback != null) {
								callback.onResult(province, city);
							}
						}
					} else {
						if (callback != null) {
							callback.onResult("", "");
						}
					}
				} catch (Exception e) {
					if (callback != null) {
						callback.onResult("", "");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (callback != null) {
					callback.onResult("", "");
				}
			}

		};
		RequestParams requestParams = new RequestParams();
		new AsyncHttpClient().get(context, IP_QUERY_URL,
				requestParams, handler);
	}
}
