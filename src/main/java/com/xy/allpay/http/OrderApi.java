/*
 * Posts form-encoded requests to the order server through one shared async client with retries
 * off, and parses the JSON replies into beans. init and createOrder accept only body code 200
 * (createOrder also needs data) and send every other outcome to onFail with a reason. updateOrder
 * stores its request encrypted before posting, and the stored copy is removed only on a 200
 * answer. reportError only logs its outcome. Endpoints come from UrlConfig, except reportError's,
 * which comes from ReportPrefs.
 */
package com.xy.allpay.http;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xy.allpay.bean.Init;
import com.xy.allpay.bean.SmsOrder;
import com.xy.allpay.bean.UpdateOrderRequest;
import com.xy.allpay.callback.InitHttpCallBack;
import com.xy.allpay.callback.OrderCallback;
import com.xy.allpay.manager.OrderStore;
import com.xy.allpay.setting.ReportPrefs;

import cz.msebera.android.httpclient.Header;

import lib.base.android.core.json.JsonHelper;
import lib.base.android.core.util.DesUtil;
import lib.base.android.core.util.LogUtil;

/**
 * 订单服务器接口: init, create order, order result and error report. Answers arrive on the
 * caller's looper.
 */
public class OrderApi {

	private static final String TAG = "OrderApi";
	/**
	 * The client is static and shared, so the retry setting below covers every request.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		// An order request is never sent twice by the client itself.
		client.setMaxRetriesAndTimeout(0, AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
	}

	public static void init(Activity activity, int cpid, String appKey,
			String appSecret, String province, String city, String payTypes,
			final InitHttpCallBack cb) {
		RequestParams params = new RequestParams();
		params.put("cpid", String.valueOf(cpid));
		params.put("appKey", appKey);
		params.put("appSecret", appSecret);
		params.put("province", province);
		params.put("city", city);
		params.put("pay_type", payTypes);
		client.post(activity, UrlConfig.initUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Init init;
				try {
					// A body that fails to parse ends here with onFail and never reaches the code
					// check.
					init = JsonHelper.getInstance().fromJson(response, Init.class);
				} catch (Exception e) {
					cb.onFail("初始化失败: 无法解析服务器应答");
					return;
				}
				// A null bean and any body code other than 200 both fail. For example, HTTP 200
				// with body code 500 gives onFail with the server's msg.
				if (init != null && init.getCode() == 200) {
					cb.onSuccess(init);
				} else {
					cb.onFail("初始化失败: " + (init == null ? "服务器无应答" : init.getMsg()));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable throwable) {
				// failure() turns status 0 into a could-not-connect reason and any other status
				// into "HTTP n".
				cb.onFail("初始化失败: " + failure(statusCode, throwable));
			}
		});
	}

	public static void createOrder(Activity activity, String gid, String province,
			String city, int cpid, int price, String extra, String payTypes, int pid,
			final OrderCallback cb) {
		RequestParams params = orderParams(gid, province, city, cpid, price, extra,
				payTypes, pid);
		client.post(activity, UrlConfig.createOrderUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				SmsOrder order;
				try {
					order = JsonHelper.getInstance().fromJson(response, SmsOrder.class);
				} catch (Exception e) {
					cb.onFail(statusCode, "创建订单失败: 无法解析服务器应答");
					return;
				}
				// A 200 answer without data still goes to onFail.
				if (order != null && order.getCode() == 200 && order.getData() != null) {
					cb.onSuccess(order);
				} else {
					// The callback gets the server's code when a bean was parsed, else the HTTP
					// status. For example, HTTP 200 with body code 403 reports 403.
					cb.onFail(order == null ? statusCode : order.getCode(),
							"创建订单失败: " + (order == null ? "服务器无应答" : order.getMsg()));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable throwable) {
				cb.onFail(statusCode, "创建订单失败: " + failure(statusCode, throwable));
			}
		});
	}

	/**
	 * Keeps the report encrypted in OrderStore first, so it is sent again at the next init when
	 * the server does not confirm it now.
	 */
	public static void updateOrder(Activity activity, String gid, String cid,
			long created, String orderId, int payType, int pid) {
		UpdateOrderRequest uor = new UpdateOrderRequest();
		uor.order_id = orderId;
		uor.gid = gid;
		uor.cid = cid;
		uor.created = created;
		uor.pay_type = payType;
		uor.pid = pid;
		// The report is saved under orderId before posting, so it survives a failed request or a
		// process that dies before the answer.
		OrderStore.saveOrder(activity.getApplicationContext(),
				DesUtil.encrypt(JsonHelper.getInstance().toJson(uor)), orderId);
		sendUpdateOrder(activity, uor);
	}

	/**
	 * This is also the path that resends stored reports. A failed or non-200 answer leaves the
	 * stored copy for the next try.
	 */
	public static void sendUpdateOrder(Activity activity, final UpdateOrderRequest uor) {
		// The application context is taken now, so the answer handler does not need the activity.
		final Context context = activity.getApplicationContext();
		RequestParams params = new RequestParams();
		params.put("order_id", uor.order_id);
		params.put("gid", uor.gid);
		params.put("cid", uor.cid);
		params.put("created", String.valueOf(uor.created));
		params.put("pay_type", String.valueOf(uor.pay_type));
		params.put("pid", String.valueOf(uor.pid));
		client.post(activity, UrlConfig.updateOrderUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				SmsOrder answer = JsonHelper.getInstance().fromJson(response, SmsOrder.class);
				// Only code 200 removes the stored report.
				if (answer != null && answer.getCode() == 200) {
					OrderStore.removeOrder(context, uor.getOrder_id());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable throwable) {
				// Only logs; the stored copy stays.
				LogUtil.log(TAG, "update order " + uor.getOrder_id() + " kept: "
						+ failure(statusCode, throwable));
			}
		});
	}

	/**
	 * 上报失败信息 to the report URL the init answer gave.
	 */
	public static void reportError(Activity activity, String gid, String province,
			String city, int cpid, int price, String extra, String payTypes, int pid,
			int errorCode, String msg) {
		// Same fields as createOrder, plus error_code and msg.
		RequestParams params = orderParams(gid, province, city, cpid, price, extra,
				payTypes, pid);
		params.put("error_code", String.valueOf(errorCode));
		params.put("msg", msg);
		// The URL is read from ReportPrefs at call time, not from UrlConfig.
		client.post(activity, ReportPrefs.getReportUrl(activity.getApplicationContext()),
				params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.debug(TAG, "error reported: " + response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable throwable) {
				LogUtil.log(TAG, "error report failed: " + failure(statusCode, throwable));
			}
		});
	}

	private static RequestParams orderParams(String gid, String province, String city,
			int cpid, int price, String extra, String payTypes, int pid) {
		RequestParams params = new RequestParams();
		params.put("gid", gid);
		params.put("province", province);
		params.put("city", city);
		params.put("cpid", String.valueOf(cpid));
		params.put("price", String.valueOf(price));
		params.put("extra", extra);
		params.put("pay_type", payTypes);
		params.put("pid", String.valueOf(pid));
		return params;
	}

	/**
	 * For example, (404, e) gives "HTTP 404", (0, null) gives 无法连接服务器, and (0, e) adds e's message
	 * in parentheses.
	 */
	private static String failure(int statusCode, Throwable throwable) {
		if (statusCode != 0) {
			return "HTTP " + statusCode;
		}
		return throwable == null ? "无法连接服务器" : "无法连接服务器 (" + throwable.getMessage() + ")";
	}
}
