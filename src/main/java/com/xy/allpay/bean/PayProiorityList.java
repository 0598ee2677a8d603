/*
 * Holds integer priority lists per carrier and renders the list for the current carrier as a
 * comma-separated string.
 */
package com.xy.allpay.bean;

import android.content.Context;

import com.xy.allpay.util.NetworkOperator;

import java.util.List;

public class PayProiorityList {
	public List<Integer> cm;// 移动
	public List<Integer> cu;// 联通
	public List<Integer> ct;// 电信
	public List<Integer> none;// 无卡

	/**
	 * Takes a Context, so it does not override Object.toString. Operator types 1, 2 and 3 pick cm,
	 * cu and ct; any other type, or a null list, gives an empty string, and the none list is never
	 * read here. A list [3, 1, 5] gives "3,1,5".
	 */
	public String toString(Context context) {
		int operatorType = NetworkOperator.getOperatorType(context);
		List<Integer> list = null;
		if (operatorType == 1) {
			list = getCm();
		} else if (operatorType == 2) {
			list = getCu();
		} else if (operatorType == 3) {
			list = getCt();
		}

		if (list != null) {
			String mark = "";
			for (int i = 0; i < list.size(); i++) {
				mark += list.get(i);
				if (i != list.size() - 1) {
					mark += ",";
				}
			}
			return mark;
		}
		return "";
	}

	public List<Integer> getCm() {
		return cm;
	}

	public void setCm(List<Integer> cm) {
		this.cm = cm;
	}

	public List<Integer> getCu() {
		return cu;
	}

	public void setCu(List<Integer> cu) {
		this.cu = cu;
	}

	public List<Integer> getCt() {
		return ct;
	}

	public void setCt(List<Integer> ct) {
		this.ct = ct;
	}

	public List<Integer> getNone() {
		return none;
	}

	public void setNone(List<Integer> none) {
		this.none = none;
	}

}
