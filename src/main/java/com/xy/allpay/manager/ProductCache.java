/*
 * Holds one process-wide cache of app configuration. The "products" file is read through
 * ChannelIds.readFile, decrypted with DesUtil and parsed into AppInfo, and a product map keyed by
 * id is built from it once. All public access goes through synchronized methods on the singleton.
 * Null results are not cached, so a missing file or empty list is tried again on the next call.
 */
package com.xy.allpay.manager;

import android.content.Context;

import com.xy.allpay.bean.AppInfo;
import com.xy.allpay.bean.Product;
import com.xy.allpay.util.ChannelIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.android.core.json.JsonHelper;
import lib.base.android.core.util.DesUtil;
import lib.base.android.core.util.LogUtil;

public class ProductCache {

	private Map<String, Product> productMap = null;// 计费点
	private AppInfo appInfo = null;// 说明文件信息
	public static ProductCache instance;

	/**
	 * Lazily creates the singleton; it is synchronized so concurrent first calls share one
	 * instance.
	 */
	public static synchronized ProductCache getInstance() {
		if (instance == null) {
			instance = new ProductCache();
		}
		return instance;
	}

	/**
	 * Once built, the map is returned as it is; if app info or its product list is missing, it
	 * returns null and rebuilds on a later call.
	 */
	public synchronized Map<String, Product> getProductMap(Context context) {
		LogUtil.log("Product", "get product map..");
		if (productMap != null) {
			LogUtil.log("Product", "mProductMap not null return data");
			return productMap;// 返回计费点
		}
		if (appInfo == null) {
			appInfo = loadAppInfo(context);// 从本地文件中读取出来说明文件
		}
		if (appInfo == null) {
			return null;
		}
		List<Product> productList = appInfo.getProducts();// 得到计费点
		if (productList == null || productList.size() <= 0) {
			return null;
		}
		productMap = new HashMap<String, Product>();
		for (int i = 0; i < productList.size(); i++) {
			Product product = productList.get(i);
			if (product != null) {
				// Null entries are skipped, and with duplicate ids the later product wins.
				productMap.put(product.getId(), product);
			}
		}
		return productMap;
	}

	private synchronized AppInfo loadAppInfo(Context context) {
		if (appInfo != null) {
			return appInfo;
		}
		String appString = readProductsJson(context);// 获取本地计费点信息
		if (appString != null && !appString.equals("")) {
			appInfo = JsonHelper.getInstance().fromJson(appString, AppInfo.class);
		}
		return appInfo;
	}

	/**
	 * A decrypt or read exception is logged and leaves the result null; an empty result also
	 * becomes null.
	 */
	private String readProductsJson(Context context) {
		String products = null;
		LogUtil.log("Product", "getProductsString..");
		try {
			products = DesUtil
					.decrypt(ChannelIds.readFile(context.getApplicationContext(), "products", true));

			LogUtil.log("Product", "decrypt products, length:" + (products == null ? 0 : products.length()));

			if (products == null || products.equals("")) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return products;
	}

	/**
	 * Loads app info on first use and returns null if the file could not be read or parsed.
	 */
	public synchronized AppInfo getAppInfo(Context context) {
		if (appInfo == null) {
			loadAppInfo(context);
		}
		return appInfo;
	}

}
