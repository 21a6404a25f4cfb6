/*
 * Callback fired once an order has been generated, passing a result code.
 */
package com.bellaza.lib.in.pay;

public interface OnPrePayListener {

	/**
	 * 生成订单完毕
	 */
	void onPrePay(int code);
}
