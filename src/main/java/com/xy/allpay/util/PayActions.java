package com.xy.allpay.util;

/**SDK中使用的参数键及常量
 * 
 * */
public class PayActions {
	//支付中回调结果广播
	public static String PAY_RESULT_ACTION="com.receiver.pay.result";
	//产品id号
	public static String PRODUCT_ID="productId";
	//产品名称
	public static String PRODUCT_NAME="productName";
	//计费点编号
	public static String PAY_CODE="payCode";
	//是否允许重复购买
	public static String IS_REPEAT="isRepeat";
	//应用在平台中的appid
	public static String APP_ID="appId";
	//应用key
	public static String APP_KEY="appKey";
	//secret密钥
	public static String SECRET="secret";
	//应用在平台中的名字
	public static String APP_NAME="appName";
	//渠道id
	public static String CHANNEL_ID="channelId";
	//应用类型
	public static String APP_TYPE="appType";
	//appid的另一个键
	public static String APPID="appid";
	//支付通道所用的别名
	public static String PAY_ALIAS="payAlias";
	//绑定Mm业务的cid号
	public static String CID="CID";
	//appid参数键
	public static String APPID_PARAM="appid";
	//pup渠道
	public static String PUP_CHANNEL_ID="pupChannelId";
	//金额
	public static String AMOUNT="amount";
	//手动取消提示
	public static String IS_CANCEL="isCancel";
	//默认非法值
	public static int UNSET_VALUE=-1;
}
