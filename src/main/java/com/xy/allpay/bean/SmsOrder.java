/*
 * Models a billing response as a code, a message and a Data body carrying the order id, creation
 * time, ip, tn, Billing and Request entries, a confirm flag, a pay type and Notify strings. Nested
 * PayType keeps one PayProiority per carrier, and its toString(Context) and putPayProiority read
 * or write the one that NetworkOperator.getOperatorType selects, with 1, 2 and 3 meaning cm, cu
 * and ct. PayProiority.getList turns a result such as "3,1,5" into integers.
 */
package com.xy.allpay.bean;

import android.content.Context;

import com.xy.allpay.util.NetworkOperator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SmsOrder
 * @Description: 计费的结构
 * 
 */
public class SmsOrder implements Serializable {
	private int code;
	private String msg;
	private Data data;

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the data
	 */
	public Data getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		/**
		 * Pinned to 1L, as in PayType, so serialized Data stays readable after compatible field
		 * changes; the other classes here declare none, so theirs is computed from the class
		 * shape.
		 */
		private static final long serialVersionUID = 1L;

		private String order_id;
		private long created;// 生成订单的时间
		public String ip;
		private String tn;
		private Billing billing;
		/**
		 * Starts at 0, so isIs_confirm is false until a nonzero value is set.
		 */
		private int is_confirm = 0;
		private Request request;
		public String pay_type;
		private Notify notify;

		public Request getRequest() {
			return request;
		}

		

		public void setRequest(Request request) {
			this.request = request;
		}



		/**
		 * Raw int; isIs_confirm gives the boolean view, where a negative value also counts as
		 * true.
		 */
		public int getIs_confirm() {
			return is_confirm;
		}

		public Notify getNotify() {
			return notify;
		}

		public void setNotify(Notify notify) {
			this.notify = notify;
		}

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}

		public Billing getBilling() {
			return billing;
		}

		public void setBilling(Billing billing) {
			this.billing = billing;
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public long getCreated() {
			return created;
		}

		public void setCreated(long created) {
			this.created = created;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		/**
		 * 
		 * @Title: isIs_confirm
		 * @return boolean is_confirm 不为0时返回true
		 */
		public boolean isIs_confirm() {
			return is_confirm != 0;
		}

		public void setIs_confirm(int is_confirm) {
			this.is_confirm = is_confirm;
		}

		/**
		 * @return the serialversionuid
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		public String getPay_type() {
			return pay_type;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

	}

	/**
	 * Two plain strings with no selection logic; unlike PayType it is not chosen by carrier.
	 */
	public static class Notify implements Serializable {
		public String alipay;//支付宝
		public String zyf;

		public String getAlipay() {
			return alipay;
		}

		public void setAlipay(String alipay) {
			this.alipay = alipay;
		}

		public String getZyf() {
			return zyf;
		}

		public void setZyf(String zyf) {
			this.zyf = zyf;
		}

	}

	/**
	 * Pairs a status code with result, a comma-separated list of integers that getList parses and
	 * PayType's methods read and replace.
	 */
	public static class PayProiority implements Serializable {
		public int code;
		public String result;

		/**
		 * @return the code
		 */
		public int getCode() {
			return code;
		}

		/**
		 * @param code
		 *            the code to set
		 */
		public void setCode(int code) {
			this.code = code;
		}

		/**
		 * @return the result
		 */
		public String getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(String result) {
			this.result = result;
		}

		/**
		 * Returns null unless code is 200 and result is non-empty. For "3,1,5" it yields [3, 1,
		 * 5]; split drops a trailing empty piece, so "3,1," gives [3, 1], but "3,,1" or " 3" fail
		 * in parseInt, which does not trim.
		 */
		public List<Integer> getList() {
			List<Integer> list = null;
			try {
				if (code == 200 && result != null && !result.equals("")) {
					list = new ArrayList<Integer>();
					String strs[] = result.split(",");
					for (int i = 0; i < strs.length; i++) {
						list.add(Integer.parseInt(strs[i]));
					}
					return list;
				}
				list = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// on a parse failure the entries read so far are returned
			return list;
		}

	}

	public static class PayType implements Serializable {
		private static final long serialVersionUID = 1L;
		public PayProiority ct;
		public PayProiority cm;
		public PayProiority cu;

		/**
		 * @return the cm
		 */
		public PayProiority getCm() {
			return cm;
		}

		/**
		 * @param cm
		 *            the cm to set
		 */
		public void setCm(PayProiority cm) {
			this.cm = cm;
		}

		/**
		 * @return the cu
		 */
		public PayProiority getCu() {
			return cu;
		}

		/**
		 * @param cu
		 *            the cu to set
		 */
		public void setCu(PayProiority cu) {
			this.cu = cu;
		}

		/**
		 * @return the ct
		 */
		public PayProiority getCt() {
			return ct;
		}

		/**
		 * @param ct
		 *            the ct to set
		 */
		public void setCt(PayProiority ct) {
			this.ct = ct;
		}

		/**
		 * Returns the chosen carrier's result string unchanged, or an empty string when the
		 * operator type is not 1, 2 or 3 or that slot is null; a slot whose result is unset gives
		 * null.
		 */
		public String toString(Context context) {
			int operatorType = NetworkOperator.getOperatorType(context);
			String mark = "";
			PayProiority payProiority = null;
			if (operatorType == 1) {
				payProiority = getCm();
			} else if (operatorType == 2) {
				payProiority = getCu();
			} else if (operatorType == 3) {
				payProiority = getCt();
			}
			if (payProiority != null) {
				mark = payProiority.getResult();
			}
			return mark;
		}

		/**
		 * Replaces result only on an existing slot: a null slot or an operator type outside 1 to 3
		 * makes the call do nothing, and code is left as is, so getList still needs code 200.
		 */
		public void putPayProiority(Context context, String result) {
			int operatorType = NetworkOperator.getOperatorType(context);
			PayProiority payProiority = null;
			if (operatorType == 1) {
				payProiority = getCm();
			} else if (operatorType == 2) {
				payProiority = getCu();
			} else if (operatorType == 3) {
				payProiority = getCt();
			}
			if (payProiority != null) {
				payProiority.setResult(result);
			}

		}

	}

}
