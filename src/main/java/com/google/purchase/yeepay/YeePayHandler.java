/*
 * Handles results posted to YeePay's handler. For what 0, the response bytes are checked for the
 * literal "<resultCode>1</resultCode>" and a success or failure toast is shown. For what 1, a 160
 * message carrying the order JSON is sent to Purchase with "支付异常". The order JSON uses the order
 * id for both id arguments.
 */
package com.google.purchase.yeepay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.purchase.Purchase;
import com.google.purchase.PurchaseConfig;

final class YeePayHandler extends Handler {
	final YeePay yeePay;
	YeePayHandler(YeePay yeepay) {
		yeePay=yeepay;
	}

	@Override
	public final void handleMessage(Message msg) {
		// These reads run before the switch, so even an unhandled what value requires mOrderInfo
		// to be non-null.
		final int paymode = yeePay.mOrderInfo.getPaymode();
		final String orderNumber=yeePay.mOrderInfo.getOrderId();
		final String orderJson = PurchaseConfig.getOrderJsonString(orderNumber, orderNumber, ""+ yeePay.mOrderInfo.getPrice(), paymode);

		switch (msg.what) {
			case 0:

			{// 解析服务端返回的结果
				byte [] body= (byte[]) msg.obj;
				String response = "";
				// A null body becomes an empty string, which falls through to the failure toast.
				if (body != null) {
					response = new String(body);
				}

				// Exact substring match, so a code other than 1 or any whitespace inside the tag
				// counts as failure.
				int successIndex = response.indexOf("<resultCode>1</resultCode>");

				String msgTag = "<resultMsg>";
				int msgStart = response.indexOf(msgTag);
				int msgEnd = response.indexOf("</resultMsg>");
				if (msgStart >= 0 && msgEnd >= 0) {
					response.substring(msgStart + msgTag.length(), msgEnd);
				}

				Message message = new Message();
				message.what=160;
				message.obj=orderJson;
				if (successIndex >= 0) {
					Toast.makeText(yeePay.activity, "提交成功，1-10分钟到账，客服电话：0000 - 00000000", Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(yeePay.activity, "请求失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			}break;
			case 1: {

				// 通知支付异常
				Message message = new Message();
				message.what=160;
				message.obj=orderJson;
				// arg1 is 0 here to mark the failure case.
				message.arg1=0;
				Purchase.getInstance().sendPurchaseMessage("支付异常", message);

			}

			break;

			default:
				break;
		}
	}
}
