/*
 * Submits a payment by encoding the merchant configuration and posting it to a remote endpoint.
 * orderByYee stores the order and checks that all six YeePayConfig values are non-empty. It then
 * Base64-encodes the config string and hands a "value=" body to pay, which starts a PayTask
 * thread. While mbPaying is true, pay refuses a second request. httpPost does the blocking POST
 * and returns the raw response bytes. YeePayHandler reads mOrderInfo and activity from this object
 * when results arrive.
 */
package com.google.purchase.yeepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.google.purchase.OrderInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class YeePay {
	
	
	/**
	 * closeProgress dismisses this dialog and nulls it, so repeated calls do nothing once it is
	 * gone.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * Set by orderByYee; YeePayHandler reads paymode, id and price from it for every message, so
	 * it must be set before any message reaches the handler.
	 */
	OrderInfo mOrderInfo;
	Activity activity;
	
	boolean mbPaying = false;
	/**
	 * Returns false without starting a thread when a payment is already flagged, otherwise sets
	 * the flag and runs PayTask off the calling thread.
	 */
	private boolean pay(final String urlString,final String postParams) {
		if (mbPaying) {
			return false;
		}
		mbPaying = true;
		Log.v(TAG, urlString+"?"+postParams);

		// 最好放在 HTTP 处理线程中
		new Thread(new PayTask(this,urlString,postParams)).start();

		return true;
	}

	/**
	 * Handler's no-argument constructor binds to the current thread's Looper, so a YeePay must be
	 * constructed on a thread that has one, such as the UI thread.
	 */
	Handler mHandler = new YeePayHandler(this);




	public YeePay(Activity act) {
		activity = act;
		
	}

	/**
	 * 检查商户信息是否完整
	 */
	private boolean checkInfo() {
		// A single null or empty value among the six makes orderByYee return silently without any
		// request or callback.
		String d = YeePayConfig.D;
		String kv = YeePayConfig.KV;
		String kn = YeePayConfig.KN;
		String kp = YeePayConfig.KP;
		String kd = YeePayConfig.KD;
		String un = YeePayConfig.UN;
		return (d != null && d.length() > 0 && kv != null
				&& kv.length() > 0 && kn != null && kn.length() > 0
				&& kp != null && kp.length() > 0 && kd != null && kd.length() > 0 && un != null && un
				.length() > 0);
	}

	/**
	 * 将配置信息进行 Base64 编码后提交支付请求
	 */
	public void orderByYee(Activity activity, OrderInfo order) {
		this.mOrderInfo = order;
		// 检查信息是否完整
		if (!checkInfo()) {
			return;
		}
		try {
			String value = "";
			String urlString = "";
			
			String configString =  YeePayConfig.getConfigString();
			value = Base64.encodeToString(configString.getBytes(), Base64.DEFAULT);
			// The decode only feeds the second log line; the request uses the encoded value.
			byte[] byteValue = Base64.decode(value, Base64.DEFAULT);
			String decoded = new String(byteValue);
			Log.v(TAG, "value="+value);
			Log.v(TAG, "value="+decoded);
			urlString = YeePayConfig.REQUEST_URL;

			String postParams = "value=" + value;

			pay(urlString, postParams);
		} catch (Exception e) {
		}
	}


	static String TAG = "YeePay";

	public byte[] httpPost(String urlString,byte[] value)  {
		byte[] result = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			// 180000 ms is 3 × 60 × 1000; this bounds only the connect phase.
			httpConnection.setConnectTimeout(180000); // 设定连接超时时间为 3 分钟
			httpConnection.setRequestProperty("accept", "*/*");
			httpConnection.setRequestProperty("connection", "Keep-Alive");
			httpConnection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			// post
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.connect();
			OutputStream os = httpConnection.getOutputStream();
			os.write(value);
			os.flush();
			os.close();

			// Response
			InputStream is = httpConnection.getInputStream();
			int len = 0;
			byte[] tem = new byte[4096];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// InputStream.read returns -1 at end of stream, which ends the loop; the chunks are
			// collected in memory.
			while ((len = is.read(tem)) > 0) {
				dos.write(tem, 0, len);
			}
			result = baos.toByteArray();
			dos.close();

			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null on a malformed URL or any I/O failure, otherwise the full response body.
		return result;
	}

	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回 &lt;resultCode&gt; 标签中的内容，未找到时返回 null
	 */
	public String checkResultCode(String data) {
		String ret = null;
		String resCode = "<resultCode>";
		int start = data.indexOf(resCode);
		if (start >= 0) {
			start += resCode.length();
		} else {
			return ret;
		}
		int end = data.indexOf("</resultCode>");
		if (end >= 0) {
			ret = data.substring(start, end);
		}
		return ret;
	}

}
