/*
 * Keeps pending orders in the "ORDER" preference store, keyed by the order argument with orderno
 * as the value; getOrders returns every stored entry.
 */
package com.xy.allpay.manager;

import android.content.Context;

import java.util.Map;

import lib.base.android.core.util.PreferenceStore;

public class OrderStore {

	public  static void saveOrder(Context context,String orderno,String order){
		PreferenceStore et = new PreferenceStore(context,"ORDER", Context.MODE_PRIVATE);
		// An existing key is never overwritten, so the first orderno saved under a key stays.
		if (et.getString(order, null) == null) {
			et.putString(order, orderno);
			et.commit();
		}
	}

	public static void removeOrder(Context context,String order){
		PreferenceStore et = new PreferenceStore(context,"ORDER", Context.MODE_PRIVATE);
        et.remove(order);
		et.commit();
	}

	public static Map<String, ?> getOrders(Context context){


		PreferenceStore et = new PreferenceStore(context,"ORDER", Context.MODE_PRIVATE);
		return et.getAll();
	}

}
