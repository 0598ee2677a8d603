package com.xy.allpay.bean;

import java.io.Serializable;

/**
 * The order server's answer to init: where and whether pay errors are reported.
 */
public class Init implements Serializable {
	public int code;
	public String msg;
	public Data data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		public ErrorReport error_report;

		public ErrorReport getError_report() {
			return error_report;
		}
	}

	public static class ErrorReport implements Serializable {
		public String report_url;// 错误上报地址
		public boolean is_report;// 是否上报

		public String getReport_url() {
			return report_url;
		}

		public boolean isIs_report() {
			return is_report;
		}
	}
}
