/*
 * Serializable map from four pt_ slots to a RequestUrl holding one string per carrier, cm, cu and
 * ct; SmsOrder.Data carries it through getRequest. Fields are public with plain accessors and
 * unset ones stay null.
 */
package com.xy.allpay.bean;

import java.io.Serializable;

public class Request implements Serializable{
	public RequestUrl pt_16;
	public RequestUrl pt_25;
	public RequestUrl pt_28;
	public RequestUrl pt_29;
	
	
	public RequestUrl getPt_29() {
		return pt_29;
	}
	public void setPt_29(RequestUrl pt_29) {
		this.pt_29 = pt_29;
	}
	public RequestUrl getPt_16() {
		return pt_16;
	}
	public void setPt_16(RequestUrl pt_16) {
		this.pt_16 = pt_16;
	}
	public RequestUrl getPt_25() {
		return pt_25;
	}
	public void setPt_25(RequestUrl pt_25) {
		this.pt_25 = pt_25;
	}
	public RequestUrl getPt_28() {
		return pt_28;
	}
	public void setPt_28(RequestUrl pt_28) {
		this.pt_28 = pt_28;
	}

	/**
	 * Unlike SmsOrder.PayType, it has no method that picks a field by operator type; readers
	 * choose cm, cu or ct themselves.
	 */
	public static class RequestUrl implements Serializable
	{
		public String cm;
		public String cu;
		public String ct;
		
		
		public String getCm() {
			return cm;
		}
		public void setCm(String cm) {
			this.cm = cm;
		}
		public String getCu() {
			return cu;
		}
		public void setCu(String cu) {
			this.cu = cu;
		}
		public String getCt() {
			return ct;
		}
		public void setCt(String ct) {
			this.ct = ct;
		}
		
		
	}
}
