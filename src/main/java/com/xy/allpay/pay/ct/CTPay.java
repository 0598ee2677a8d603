/*
 * Charges through the Egame SDK on China Telecom. init starts the SDK on the UI thread. pay takes
 * the pay code from the inherited billing data's pt_9 and submits it, then turns the SDK's
 * success, failure and cancel callbacks into TopPay result calls against mActivity. errorMsg turns
 * the SDK's failure codes into readable text.
 */
package com.xy.allpay.pay.ct;

import android.app.Activity;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.xy.allpay.pay.TopPay;

import java.util.HashMap;
import java.util.Map;

public class CTPay extends TopPay {

	private static Map<Integer, String> errorMap;

	@Override
	public void init(final Activity activity, Map<String, String> params) {
		super.init(activity, params);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.init(activity);
			}
		});
	}

	@Override
	public void pay(Activity activity, Bundle extendData) {
		super.pay(activity, extendData);

		// Missing pt_9 data or an empty pay code ends the charge at once with code 611 and its
		// getPayMsg text, without calling the SDK.
		if (mBilling == null || mBilling.getPt_9() == null
				|| mBilling.getPt_9().getPayCode().equals("")) {
			sendFailPayResult(mActivity, 599, 611,  getPayMsg(611), false);
			return;
		}

		String payCode = mBilling.getPt_9().getPayCode();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The SDK receives the pay code as toolsAlias and the item name from getName as toolsDesc.
		hashMap.put("toolsAlias", payCode);
		hashMap.put("toolsDesc", getName());
		EgamePay.pay(activity, hashMap, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				sendSuccessPayResult(mActivity);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				String desc = params.get("toolsDesc");
				String errorText = errorMsg(errorCode);
				// The raw SDK error code goes along with 601, and its text comes from errorMsg.
				sendFailPayResult(mActivity, 601,errorCode, errorText, false);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				String desc = params.get("toolsDesc");
				// Cancellation is reported with 800 for both codes, the toolsDesc value as the
				// message, and true as the last argument.
				sendFailPayResult(mActivity, 800,800, desc, true);
			}
		});

	}
	/**
	 * ReflectManager.showMoreGame calls this for a China Telecom SIM.
	 */
	public void moreGame(Activity activity) {
		EgamePay.moreGame(activity);
	}

	/**
	 * Builds the static code-to-text map on first use and reuses it afterwards; its keys are the
	 * SDK's negative error codes.
	 */
	private String errorMsg(int errorCode) {
		if(errorMap==null){
			errorMap = new HashMap<Integer, String>();
			errorMap.put(-2, "未获得到实例，init重复调用，或与pay方法调用间隔过短");
			errorMap.put(-10, "外部SDK无法读取，检查工程及打好的apk的assets/egame文件夹内是否缺少egame_10x.jar/egame_10x.dat");
			errorMap.put(-11, "打开输出文件错误,外部SDK无法解包");
			errorMap.put(-12, "MD5校验错误");
			errorMap.put(-13, "文件拷贝错误");
			errorMap.put(-14, "无法初始化实例");
			errorMap.put(-100, "Activity对象为空");
			errorMap.put(-101, "feeInfo.dat计费文件未找到或者数据读取异常");
			errorMap.put(-102, "无法读取当前应用信息");
			errorMap.put(-103, "应用校验失败，配置文件包名（申报包名）和工程包名不一致");
			errorMap.put(-104, "非电信用户");
			errorMap.put(-105, "道具别名错误");
			errorMap.put(-106, "道具价格错误");
			errorMap.put(-200, "初始化失败，无法进行计费");
			errorMap.put(-201, "计费回调对象为空");
			errorMap.put(-202, "计费道具别名错误");
			errorMap.put(-203, "渠道ID数据异常");
			errorMap.put(-204, "SERVICE_CODE数据异常");
			errorMap.put(-205, "自定义参数格式异常");
			errorMap.put(-206, "计费方法调用过快");
			errorMap.put(-207, "计费短信发送失败");
			errorMap.put(-300, "获取计费流水号网络异常");
			errorMap.put(-301, "获取计费流水号数据异常");
		}
		String message = errorMap.get(errorCode);
		// Codes not in the map, such as -1 or any positive code, and empty entries give the fixed
		// fallback text.
		return message == null || message.equals("") ? "未知错误" : message;
	}
}
