/*
 * Serializable set of billing entries, each a price and a pay code, held under pt_ slots. Slots
 * pt_16, pt_25, pt_28 and pt_29 hold lists while the other eight hold one entry, so a reader must
 * handle the shape its slot has. SmsOrder.Data carries it through getBilling; fields are public
 * with matching accessors, and an unset slot stays null.
 */
package com.xy.allpay.bean;

import java.io.Serializable;
import java.util.List;

public class Billing implements Serializable{
	public PayInfo pt_11;
	public PayInfo pt_12;
	/**
	 * List slots may hold several entries; nothing here orders them or picks one by price.
	 */
	public List<PayInfo> pt_16;
	public List<PayInfo> pt_25;
	public List<PayInfo> pt_28;
	public List<PayInfo> pt_29;
	public PayInfo pt_30;
	public PayInfo pt_31;
	public PayInfo pt_5;
	public PayInfo pt_6;
	public PayInfo pt_8;
	public PayInfo pt_9;
	
	public PayInfo getPt_31() {
		return pt_31;
	}
	public void setPt_31(PayInfo pt_31) {
		this.pt_31 = pt_31;
	}
	public PayInfo getPt_12() {
		return pt_12;
	}
	public void setPt_12(PayInfo pt_12) {
		this.pt_12 = pt_12;
	}
	public PayInfo getPt_30() {
		return pt_30;
	}
	public void setPt_30(PayInfo pt_30) {
		this.pt_30 = pt_30;
	}
	public List<PayInfo> getPt_29() {
		return pt_29;
	}
	public void setPt_29(List<PayInfo> pt_29) {
		this.pt_29 = pt_29;
	}
	public List<PayInfo> getPt_28() {
		return pt_28;
	}
	public void setPt_28(List<PayInfo> pt_28) {
		this.pt_28 = pt_28;
	}
	public List<PayInfo> getPt_16() {
		return pt_16;
	}
	public void setPt_16(List<PayInfo> pt_16) {
		this.pt_16 = pt_16;
	}
	public PayInfo getPt_6() {
		return pt_6;
	}
	public void setPt_6(PayInfo pt_6) {
		this.pt_6 = pt_6;
	}
	public List<PayInfo> getPt_25() {
		return pt_25;
	}
	public void setPt_25(List<PayInfo> pt_25) {
		this.pt_25 = pt_25;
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
	public PayInfo getPt_11() {
		return pt_11;
	}
	public void setPt_11(PayInfo pt_11) {
		this.pt_11 = pt_11;
	}
	public PayInfo getPt_9() {
		return pt_9;
	}
	public void setPt_9(PayInfo pt_9) {
		this.pt_9 = pt_9;
	}
	/**
	 * Shares its simple name with PayInfos.PayInfo but holds a price and pay code instead of app
	 * credentials, so references need the outer class name when both are in scope.
	 */
	public static class PayInfo implements Serializable{
		public int price;//价格
		public String payCode;//计费代码
		
		public int getPrice() {
			return price;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		public String getPayCode() {
			return payCode;
		}
		public void setPayCode(String payCode) {
			this.payCode = payCode;
		}
		
		
	}
}
