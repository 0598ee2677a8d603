package com.xy.allpay.bean;

import java.io.Serializable;

/**
 * What an order result report sends. It is kept DES-encrypted in OrderStore until the server
 * confirms it, and sent again at init.
 */
public class UpdateOrderRequest implements Serializable {
	public String order_id;
	public String gid;
	public String cid;
	public long created;
	public int pay_type;
	public int pid;

	public String getOrder_id() {
		return order_id;
	}
}
