/*
 * Payment holder with an out_trade_no and a return_url string.
 */
package com.bellaza.infashion.lib.bean;

public class BeanWxPay {

	public String out_trade_no;
	public String return_url;
}
