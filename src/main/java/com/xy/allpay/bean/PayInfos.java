/*
 * Serializable set of app credentials, each an app_id and app_key string pair, held under five pt_
 * slots and reached from AppInfo.payInfo. Fields are public with plain accessors, and an unset
 * slot stays null.
 */
package com.xy.allpay.bean;

import java.io.Serializable;

public class PayInfos implements Serializable {
	public PayInfo pt_20;
	public PayInfo pt_31;
	public PayInfo pt_30;
	public PayInfo pt_8;
	public PayInfo pt_5;
	
	
	
	public PayInfo getPt_20() {
		return pt_20;
	}
	public void setPt_20(PayInfo pt_20) {
		this.pt_20 = pt_20;
	}
	public PayInfo getPt_31() {
		return pt_31;
	}
	public void setPt_31(PayInfo pt_31) {
		this.pt_31 = pt_31;
	}
	public PayInfo getPt_30() {
		return pt_30;
	}
	public void setPt_30(PayInfo pt_30) {
		this.pt_30 = pt_30;
	}
	public PayInfo getPt_8() {
		return pt_8;
	}
	public void setPt_8(PayInfo pt_8) {
		this.pt_8 = pt_8;
	}
	public PayInfo getPt_5() {
		return pt_5;
	}
	public void setPt_5(PayInfo pt_5) {
		this.pt_5 = pt_5;
	}



	/**
	 * Not the same type as Billing.PayInfo despite the shared simple name; inside this file
	 * PayInfo means this class.
	 */
	public static class PayInfo implements Serializable{
		public String app_id;
		public String app_key;
		
		
		
		
		public String getApp_id() {
			return app_id;
		}
		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}
		public String getApp_key() {
			return app_key;
		}
		public void setApp_key(String app_key) {
			this.app_key = app_key;
		}
		
		
	}
}
