/*
 * Runs one payment for a host activity. pay looks up the product in ProductCache and stops early
 * if the product is unknown or the operator is unknown. createOrder then asks OrderApi for an
 * order and fills payParams with order, device and location data. The order's pay-type priority
 * gives an ordered list of pay types; it can be shown in a PayDialog before tryPayTypes hands the
 * first usable type to ReflectManager. Results come back as a PAY_RESULT_ACTION broadcast to
 * resultReceiver, and failures go to onPayFail, which records failed types and retries the rest of
 * the list. The host must forward lifecycle and key events and call onDestroy; most outcomes end
 * by calling the static ChargeListener and finishing the activity.
 */
package com.xy.allpay.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.xy.allpay.R;
import com.xy.allpay.http.OrderApi;
import com.xy.allpay.http.UrlConfig;
import com.xy.allpay.bean.AppInfo;
import com.xy.allpay.bean.Billing;
import com.xy.allpay.bean.Product;
import com.xy.allpay.bean.SmsOrder;
import com.xy.allpay.callback.ChargeListener;
import com.xy.allpay.callback.OrderCallback;
import com.xy.allpay.dialog.PayDialog;
import com.xy.allpay.setting.KeyConstants;
import com.xy.allpay.setting.ReportPrefs;
import com.xy.allpay.util.ChannelIds;
import com.xy.allpay.util.DeviceInfo;
import com.xy.allpay.util.ErrorMessages;
import com.xy.allpay.util.NetworkOperator;
import com.xy.allpay.util.PayActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.base.android.core.util.LogUtil;

/**
 * 支付的管理类 主要用于获取计费点信息、获取/保存通道信息、调用支付方法、失败切换支付方法
 */

public class PayManager {

    /**
     * Set by pay and used for receiver registration, dialogs, ReflectManager calls and finishing;
     * it is null until pay runs, so lifecycle callbacks made earlier pass null on.
     */
    private Activity activity;
    private Bundle payParams; // 调用程序传过来的参数
    /**
     * Read from the bundle in pay; reportPayError uses it to look the product up again.
     */
    private int productId = -1; // 计费点ID
    /**
     * Starts as the product price and is replaced in createOrder by the caller's amount when a
     * specific pay type was requested.
     */
    private int amount = 0; // 价格

    /**
     * Comma-separated list that only onPayFail appends to, e.g. failures of 6 then 12 give "6,12";
     * tryPayTypes skips these types when it retries.
     */
    private String failedPayTypes = ""; // 失败的支付方式，切换时跳过
    /**
     * Type last handed to ReflectManager, or -1 until tryPayTypes dispatches one; the lifecycle
     * and key forwarding methods pass it so the right plugin gets the event.
     */
    private int currentPayType = -1; // 当前支付方式
    private int lastPayType; // 上次尝试的支付方式

    /**
     * Ordered attempt list built in the order callback and kept so onPayFail can retry it.
     */
    private List<Integer> payTypes = null; // 支付方式
    private Product product = null; // 支付点
    /**
     * Bound to the creating thread's looper; tryPayTypes posts to it so attempts run on that
     * thread even when started from the order callback.
     */
    private Handler handler = new Handler();
    /**
     * Static, so it is shared by every PayManager; setChargeListener must be called before pay, or
     * results are dropped.
     */
    private static ChargeListener listener;

    // 支付结果返回
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // Handles the result broadcast from a pay plugin; with no listener set, the result is
        // ignored and the activity is not finished.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any other action.
            if (intent == null || !intent.getAction().equals(PayActions.PAY_RESULT_ACTION)) {
                return;
            }
            if (getChargeListener() != null) {
                String result = intent.getStringExtra(KeyConstants.INTENT_KEY_RESULT);
                Bundle extras = intent.getExtras();
                // On success, the order is reported through updateOrder before the listener is
                // notified and the activity is finished.
                if (result.equals(KeyConstants.INTENT_KEY_SUCCESS)) {
                    int amount = extras.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT);
                    int payType = extras.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE);
                    String orderId = extras.getString(KeyConstants.INTENT_DATA_KEY_ORDERID);
                    long created = extras.getLong(KeyConstants.INTENT_DATA_KEY_CREATED);
                    int pid = extras.getInt(KeyConstants.INTENT_DATA_KEY_PID);
                    reportPayResult(payType, pid, orderId, created);

                    listener.onSuccess(extras);
                    finishActivity();
                } else {
                    int payType = extras.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE);
                    // The IS_CANCEL flag is passed as nextPay; when it is true, onPayFail ends
                    // with failure instead of switching.
                    boolean nextPay = extras.getBoolean(PayActions.IS_CANCEL);
                    String msg = intent.getStringExtra(KeyConstants.INTENT_KEY_MSG);
                    onPayFail(payType, msg, nextPay);
                }
            }
        }
    };

    /**
     * 调用支付方法
     *
     * @param activity  调用支付的活动
     * @param payParams 支付参数设置属性
     */
    public void pay(Activity activity, Bundle payParams) {
        // The receiver is registered before any early return, so onDestroy must unregister it even
        // when pay fails at once.
        this.activity = activity;
        this.payParams = payParams;
        productId = payParams.getInt(KeyConstants.INTENT_DATA_KEY_PID);
        this.activity.registerReceiver(resultReceiver, new IntentFilter(PayActions.PAY_RESULT_ACTION));// 注册接收支付结果广播
        LogUtil.debug("ALLPayManager", "pay -> pid :" + payParams.getInt(KeyConstants.INTENT_DATA_KEY_PID));

        Map<String, Product> productMap = ProductCache.getInstance().getProductMap(this.activity);
        Product product = null;
        String payName = null;
        if (productMap != null) {
            // The map is keyed by the product id as a string, so the int pid is converted, e.g. 12
            // looks up "12".
            product = productMap.get(String.valueOf(payParams.getInt(KeyConstants.INTENT_DATA_KEY_PID)));
            LogUtil.debug("smsPay", "pay -> product :" + (product == null));
        }
        if (product != null) { // 如果product有值
            amount = product.getPrice();
            payName = product.getName();
            int payType = payParams.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, KeyConstants.PAY_TYPE_OTHER);
            // When the operator is unknown (-1), only an explicitly requested pay type may
            // proceed; the default PAY_TYPE_OTHER ends with error 105.
            if (NetworkOperator.getOperator(activity.getApplicationContext()) == -1) { // 运营商未知
                if (payType == KeyConstants.PAY_TYPE_OTHER) {
                    if (getChargeListener() != null) {
                        getChargeListener().onFail(ErrorMessages.getMessage(105));
                    }
                    reportPayError(105, ErrorMessages.getMessage(105));
                    finishActivity();
                    return;
                }
            }
        } else {
            // A missing product or product map ends with error 103.
            if (getChargeListener() != null) {
                getChargeListener().onFail(ErrorMessages.getMessage(103));
                reportPayError(103, ErrorMessages.getMessage(103));
            }
            finishActivity();
            return;
        }
        createOrder(activity, amount, productId, payName); // 获取订单信息，并进行支付
    }

    /**
     * 创建该笔支付的订单
     * @param payActivity 活动
     * @param amount 支付价格
     * @param pid 计费点信息
     * @param payName 要支付的产品名称
     */
    private void createOrder(final Activity payActivity, final int amount, final int pid, final String payName) {
        // appInfo is non-null here, because a product was found and the product map is only built
        // from loaded app info.
        AppInfo appInfo = ProductCache.getInstance().getAppInfo(payActivity.getApplicationContext());// 说明文件信息
        // 地址信息
        String province = LocationManager.getProvince(payActivity.getApplicationContext());
        String city = LocationManager.getCity(activity.getApplicationContext());
        String gid = appInfo.getGid();
        int cpid = appInfo.getCpid();
        String extra = payParams.getString(KeyConstants.INTENT_DATA_KEY_EXTRA);
        // Saved pay-type priority; its string form is what the order request sends unless the
        // caller named a type.
        SmsOrder.PayType payType = PayTypeManager.getInstance().getPayType(activity);
        String payTypeString = payType.toString(payActivity);
        int requestedPayType = payParams.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, KeyConstants.PAY_TYPE_OTHER);
        // An explicit pay type replaces the type string, and the caller must also supply
        // INTENT_DATA_KEY_AMOUNT; e.g. requesting PAY_TYPE_UNIONPAY with amount 600 sends that
        // type and 600 instead of the product price.
        if (requestedPayType != KeyConstants.PAY_TYPE_OTHER) {
            payTypeString = String.valueOf(requestedPayType);
            int paramAmount = payParams.getInt(KeyConstants.INTENT_DATA_KEY_AMOUNT, -1);
            if (paramAmount != -1) {
                this.amount = paramAmount;
            } else {
                getChargeListener().onFail("请填写需要支付的价格, KeyConstants.INTENT_DATA_KEY_AMOUNT");
                finishActivity();
                return;
            }
        }
        product = ProductCache.getInstance().getProductMap(activity).get(String.valueOf(pid));
        // 创建订单号
        OrderApi.createOrder(payActivity, gid, province, city, cpid, this.amount, extra, payTypeString, pid, new OrderCallback() {
            @Override
            public void onSuccess(SmsOrder smsOrder) {
                // Fills payParams with what the pay plugins read: amount, name, location, channel,
                // device ids, operator, order id and creation time, client credentials, billing
                // data and callback URLs.
                payParams.putInt(KeyConstants.INTENT_DATA_KEY_AMOUNT, PayManager.this.amount);
                payParams.putString(KeyConstants.INTENT_DATA_KEY_PAY_NAME, payName);
                payParams.putString(KeyConstants.INTENT_DATA_KEY_PROVINCE, LocationManager.getProvince(activity));
                payParams.putString(KeyConstants.INTENT_DATA_KEY_CITY, LocationManager.getCity(activity));
                payParams.putString(KeyConstants.INTENT_DATA_KEY_CID, ChannelIds.getChannelId(payActivity));
                payParams.putString(KeyConstants.INTENT_DATA_KEY_UDID, DeviceInfo.getDeviceUniqueId(payActivity.getApplicationContext()));
                payParams.putInt(KeyConstants.INTENT_DATA_KEY_OPERATOR, NetworkOperator.getOperator(payActivity.getApplicationContext()));
                payParams.putString(KeyConstants.INTENT_DATA_KEY_VERSION, "1.2.5");
                payParams.putString(KeyConstants.INTENT_DATA_KEY_ORDERID, smsOrder.getData().getOrder_id());
                payParams.putString(KeyConstants.INTENT_DATA_KEY_GID, gid);
                payParams.putLong(KeyConstants.INTENT_DATA_KEY_CREATED, smsOrder.getData().getCreated());
                payParams.putInt(KeyConstants.INTENT_DATA_KEY_CPID, cpid);
                payParams.putString(KeyConstants.INTENT_DATA_KEY_CLIENTID, appInfo.getAppKey());
                payParams.putString(KeyConstants.INTENT_DATA_KEY_CLIENTSECRET, appInfo.getAppSecect());
                payParams.putString(KeyConstants.INTENT_DATA_KEY_IMEI, DeviceInfo.getImei(activity.getApplicationContext()));
                payParams.putString(KeyConstants.INTENT_DATA_KEY_IMSI, DeviceInfo.getImsi(activity.getApplicationContext()));
                payParams.putString(KeyConstants.INTENT_DATA_KEY_IP, smsOrder.getData().getIp());
                payParams.putSerializable(KeyConstants.INTENT_DATA_KEY_BILLING, smsOrder.getData().getBilling());
                payParams.putString(KeyConstants.INTENT_DATA_KEY_ORDER_CB, UrlConfig.callbackUrl);
                // Notify URLs are added only when the order carries them, and the union tn only
                // when PAY_TYPE_UNIONPAY was requested.
                if (smsOrder.getData().getNotify() != null) {
                    payParams.putString(KeyConstants.INTENT_DATA_KEY_ALI_NOTIFYURL, smsOrder.getData().getNotify().getAlipay());
                    payParams.putString(KeyConstants.INTENT_DATA_KEY_ZYF_NOTIFYURL, smsOrder.getData().getNotify().getZyf());
                }
                if (requestedPayType == KeyConstants.PAY_TYPE_UNIONPAY) {
                    payParams.putString(KeyConstants.INTENT_DATA_KEY_UNION_TN, smsOrder.getData().getTn());
                }
                if (smsOrder.getData().getRequest() != null) {
                    payParams.putSerializable(KeyConstants.INTENT_DATA_KEY_REQUESTURL, smsOrder.getData().getRequest());
                }

                String orderPayTypes = smsOrder.getData().getPay_type();
                // An order with no pay_type string cannot be routed, so it ends with error 106.
                if (orderPayTypes == null || orderPayTypes.equals("")) {
                    if (getChargeListener() != null) {
                        getChargeListener().onFail(ErrorMessages.getMessage(106));
                    }
                    reportPayError(106, ErrorMessages.getMessage(106));
                    finishActivity();
                    return;
                }
                // Stores the server's priority string in the pay type and saves it through
                // PayTypeManager before getPayTypes derives the operator list from it.
                payType.putPayProiority(activity, orderPayTypes);
                PayTypeManager.getInstance().setPayType(payActivity, payType);
                payTypes = getPayTypes(payType);
                int paramPayType = payParams.getInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, KeyConstants.PAY_TYPE_OTHER);
                // An explicit pay type collapses the list to that single entry.
                if (paramPayType != KeyConstants.PAY_TYPE_OTHER) {
                    payTypes.clear();
                    payTypes.add(paramPayType);
                }
                boolean isConfirmEnabled = ChannelIds.isConfirmEnabled(activity.getApplicationContext());
                // A confirmation dialog is shown when either the order or the channel asks for
                // one; otherwise attempts start at once.
                if (smsOrder.getData().isIs_confirm() || isConfirmEnabled) {
                    showPayDialog(PayManager.this.amount, product.getName(), payTypes, payParams);
                } else {
                    tryPayTypes(payTypes, payParams);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                reportPayError(code, msg);
                LogUtil.debug("ALLPayManager", "create order fail, errorCode :" + code + " msg:" + msg);
                if (getChargeListener() != null) {
                    getChargeListener().onFail(msg);
                }
                finishActivity();
            }
        });
    }


    /**
     * 显示支付确认的对话框
     * @param amount 支付的价格
     * @param propName 支付的商品名称
     * @param payTypeList 支付方式
     * @param params 支付参数属性
     */
    public void showPayDialog(int amount, String propName, final List<Integer> payTypeList, final Bundle params) {
        // The dialog is shown first and then filled with price and name; confirm starts the
        // attempts, and cancel calls onCancel and finishes without reporting an error.
        final PayDialog dialog = new PayDialog(activity, R.style.PayDialog);
        dialog.show();
        dialog.setPrice(amount);
        dialog.setProp(propName);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tryPayTypes(payTypeList, params);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getChargeListener() != null) {
                    getChargeListener().onCancel();
                }
                finishActivity();
            }
        });
    }

    /**
     * 调用支付方法
     * @param payTypeList 支付方式
     * @param params 支付的参数属性
     */
    private void tryPayTypes(final List<Integer> payTypeList, final Bundle params) {
        // Posted to the handler so the attempt runs on the handler's thread; onPayFail re-enters
        // here for retries.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("ALLPayManager", "to pay...");
                boolean isPay = false; // 是否支付
                // An empty list ends with error 103.
                if (payTypeList == null || payTypeList.size() == 0) {
                    reportPayError(103, ErrorMessages.getMessage(103));
                    if (getChargeListener() != null) {
                        getChargeListener().onFail(ErrorMessages.getMessage(103));
                    }
                    finishActivity();
                    return;
                }
                // Server billing data from the order; most types are dispatched only when their
                // billing entry exists, but ALIPAY, UNIONPAY, 8, 20 and 30 are not checked against
                // it.
                Billing billing = (Billing) params.getSerializable(KeyConstants.INTENT_DATA_KEY_BILLING);
                AppInfo appInfo = ProductCache.getInstance().getAppInfo(activity.getApplicationContext());

                // Walks the list in order and skips recorded failures; the first type that is
                // dispatched ends the loop.
                for (int i = 0; i < payTypeList.size(); i++) {
                    int payType = payTypeList.get(i);

                    LogUtil.log("ALLPayManager", "toPay current payType ->" + payType);

                    if (isFailedPayType(payType)) {
                        LogUtil.log("ALLPayManager", "switch pay");
                        continue;
                    }
                    params.putInt(KeyConstants.INTENT_DATA_KEY_PAYTYPE, payType);
                    // The step is the 1-based list position, so the third entry reports step 3
                    // even when earlier ones were skipped.
                    params.putInt(KeyConstants.INTENT_DATA_KEY_STEP, i + 1);
                    boolean isStarted = true; // 支付是否成功调起
                    // A type with no case, or whose billing entry is missing, leaves isPay false
                    // and isStarted true, so the loop moves on.
                    switch (payType) {
                        case KeyConstants.PAY_TYPE_ALIPAY:
                            isPay = true;
                            PayManager.this.currentPayType = KeyConstants.PAY_TYPE_ALIPAY;
                            isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            break;
                        case KeyConstants.PAY_TYPE_UNIONPAY:
                            isPay = true;
                            PayManager.this.currentPayType = KeyConstants.PAY_TYPE_UNIONPAY;
                            isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            break;
                        case 5:
                            if (billing != null && billing.getPt_5() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 5;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 6:
                            if (billing != null && billing.getPt_6() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 6;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 8:
                            isPay = true;
                            PayManager.this.currentPayType = 8;
                            // Adds the app id from the app's pay info when it is configured; type
                            // 30 does the same below.
                            if (appInfo.getPayInfo() != null && appInfo.getPayInfo().getPt_8() != null) {
                                params.putString("appid", appInfo.getPayInfo().getPt_8().getApp_id());
                            }
                            isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            break;
                        case 9:
                            if (billing != null && billing.getPt_9() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 9;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 11:
                            if (billing != null && billing.getPt_11() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 11;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 12:
                            if (billing != null && billing.getPt_12() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 12;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 16:
                            if (billing != null && billing.getPt_16() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 16;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 20:
                            isPay = true;
                            PayManager.this.currentPayType = 20;
                            isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            break;
                        case 25:
                            if (billing != null && billing.getPt_25() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 25;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 28:
                            if (billing != null && billing.getPt_28() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 28;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 29:
                            if (billing != null && billing.getPt_29() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 29;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                        case 30:
                            isPay = true;
                            PayManager.this.currentPayType = 30;
                            if (appInfo.getPayInfo() != null && appInfo.getPayInfo().getPt_30() != null) {
                                params.putString("appid", appInfo.getPayInfo().getPt_30().getApp_id());
                            }
                            isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            break;
                        case 31:
                            if (billing != null && billing.getPt_31() != null) {
                                isPay = true;
                                PayManager.this.currentPayType = 31;
                                isStarted = ReflectManager.getInstance().pay(activity, params, currentPayType);
                            }
                            break;
                    }
                    lastPayType = payType;
                    // If the plugin could not be started, the type is treated as a non-cancel
                    // failure; onPayFail may post a fresh attempt, and this loop still breaks
                    // because isPay is true.
                    if (!isStarted) {
                        LogUtil.log("ALLPayManager", "ReflectManager fail");
                        onPayFail(payType, "ReflectManager fail", false);
                    }
                    if (isPay) {
                        break;
                    }
                }
                // Nothing could be dispatched: error 106 goes to the listener without an error
                // report.
                if (!isPay) {
                    if (getChargeListener() != null) {
                        getChargeListener().onFail(ErrorMessages.getMessage(106));
                    }
                    finishActivity();
                }
            }
        });
    }

    public void onPause() {
        LogUtil.debug("ALLPayManager", "onPause()");
        // Forwarded to the plugin of the current type, -1 before any dispatch; the next three
        // methods do the same.
        ReflectManager.getInstance().onPause(activity, currentPayType);
    }

    public void onResume() {
        LogUtil.debug("ALLPayManager", "onResume()");
        ReflectManager.getInstance().onResume(activity, currentPayType);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("ALLPayManager", "onActivityResult()");
        ReflectManager.getInstance().onActivityResult(activity, requestCode, resultCode, data, currentPayType);
    }

    public void onRelease() {
    }

    public void onDestroy() {
        // Exceptions are swallowed, e.g. when the receiver was never registered because pay did
        // not run.
        try {
            activity.unregisterReceiver(resultReceiver);
        } catch (Exception e) {
        }
        LogUtil.debug("ALLPayManager", "onDestroy()");
        ReflectManager.getInstance().destroyPays(activity);
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returns the plugin's answer for the key event.
        boolean isCancel = ReflectManager.getInstance().onKeyDown(keyCode, event, activity, currentPayType);
        LogUtil.log("ALLPayManager", "mCurrentPayType:" + currentPayType + " isCancel:" + isCancel);
        return isCancel;
    }

    private boolean isFailedPayType(int payType) {
        // These four types never count as failed, so onPayFail ends the payment on their failure
        // instead of switching.
        if (payType == KeyConstants.PAY_TYPE_ALIPAY || payType == KeyConstants.PAY_TYPE_UNIONPAY || payType == 9 || payType == 11) { // 这些支付方式不会被跳过
            return false;
        }
        if (failedPayTypes == null || failedPayTypes.equals("")) {
            return false;
        }
        // Splits the recorded list and compares numerically, e.g. "6,12" with 12 gives true.
        String[] payTypes = failedPayTypes.split(",");
        for (int i = 0; i < payTypes.length; i++) {
            if (Integer.parseInt(payTypes[i]) == payType) {
                return true;
            }
        }
        return false;
    }

    private List<Integer> getPayTypes(SmsOrder.PayType payType) {
        int operator = NetworkOperator.getOperator(activity);// 运营商
        List<Integer> payTypes = null;
        // Operator 1, 2 and 3 take the lists from getCm, getCu and getCt; any other value leaves
        // an empty list.
        switch (operator) {
            case 1:
                payTypes = payType.getCm().getList();
                break;
            case 2:
                payTypes = payType.getCu().getList();
                break;
            case 3:
                payTypes = payType.getCt().getList();
                break;
        }
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
        // A channel-fixed pay type replaces the whole list.
        if (ChannelIds.getPayType(activity.getApplicationContext()) != -1) { // 渠道指定了支付方式
            payTypes.clear();
            payTypes.add(ChannelIds.getPayType(activity.getApplicationContext()));
        }
        // With an unknown operator and the channel's ali flag set, ALIPAY is appended.
        if (operator == -1 && ChannelIds.isAliPay(activity)) {
            payTypes.add(KeyConstants.PAY_TYPE_ALIPAY);
        }
        // Otherwise ALIPAY is appended as a fallback only when none of UNIONPAY, 5, 9, 11 or 12 is
        // present; e.g. [6, 8] becomes [6, 8, ALIPAY], while [5, 6] stays as it is.
        if (payTypes != null && !payTypes.contains(KeyConstants.PAY_TYPE_ALIPAY)
                && ChannelIds.isAliPay(activity.getApplicationContext())) {
            if (!payTypes.contains(KeyConstants.PAY_TYPE_UNIONPAY) && !payTypes.contains(5)
                    && !payTypes.contains(9) && !payTypes.contains(11)
                    && !payTypes.contains(12)) {
                payTypes.add(KeyConstants.PAY_TYPE_ALIPAY);
            }
        }
        return payTypes;
    }

    private static ChargeListener getChargeListener() {
        return listener;
    }

    public static void setChargeListener(ChargeListener chargeListener) {
        listener = chargeListener;
    }

    /**
     * Reports a failure through OrderApi.reportError with the same app, location and pay-type data
     * as order creation; any exception is caught so reporting cannot break the payment flow.
     */
    public void reportPayError(int errorCode, String msg) {
        try {
            // Skipped when there is no activity or it is already finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Sent only when ReportPrefs allows reporting.
            if (!ReportPrefs.isReported(activity.getApplicationContext())) {
                return;
            }
            Context context = activity.getApplicationContext();
            AppInfo appInfo = ProductCache.getInstance().getAppInfo(context);// 说明文件信息
            //地址信息
            String province = LocationManager.getProvince(context);
            String city = LocationManager.getCity(context);
            String gid = appInfo.getGid();
            int cpid = appInfo.getCpid();
            String extra = payParams.getString(KeyConstants.INTENT_DATA_KEY_EXTRA);
            SmsOrder.PayType payType = PayTypeManager.getInstance().getPayType(context);// 支付类型、优先级、支付类型对应的参数
            product = ProductCache.getInstance().getProductMap(activity).get(String.valueOf(productId));
            OrderApi.reportError(activity, gid, province, city, cpid, amount, extra,
                    payType.toString(context), productId, errorCode, msg);// 上报失败信息
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付失败处理，必要时切换支付方式
     */
    public void onPayFail(int payType, String msg, boolean nextPay) {
        // A failure is recorded only when it is not a cancel and the channel does not fix the pay
        // type; e.g. "" plus 6 gives "6", then 12 gives "6,12".
        if (!nextPay && ChannelIds.getPayType(activity.getApplicationContext()) == -1) {// 记录失败的支付方式
            if (failedPayTypes != null && !failedPayTypes.equals("")) {
                failedPayTypes += ("," + payType);
            } else {
                failedPayTypes += payType;
            }
        }
        if (ChannelIds.isShowToast(activity.getApplicationContext())) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
        // A type that is now recorded lets the list be retried, and tryPayTypes skips it;
        // always-retry types, a channel-fixed type or a cancel end with failure here.
        boolean payFail = isFailedPayType(payType);
        if (!payFail || nextPay) { // 不能切换时直接返回失败
            listener.onFail(msg);
            finishActivity();
            return;
        }
        LogUtil.log("ALLPayManager", "swicth pay.. current payType = " + payType);
        tryPayTypes(payTypes, payParams);
    }

    /**
     * 上报支付结果回调
     *
     * @param created   创建订单时间
     * @param payType   支付类型
     * @param productId 计费点ID
     */
    public void reportPayResult(int payType, int productId, String orderId, long created) {
        // Sends the successful order's id, creation time, pay type and product to updateOrder
        // together with the game and channel ids.
        AppInfo appInfo = ProductCache.getInstance().getAppInfo(activity.getApplicationContext());// 收到说明文件
        String cid = ChannelIds.getChannelId(activity);
        String gid = appInfo.getGid();
        OrderApi.updateOrder(activity, gid, cid, created, orderId, payType, productId);
    }

    /**
     * A no-op when pay has not set an activity yet.
     */
    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

}
