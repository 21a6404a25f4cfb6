/*
 * Three payment callbacks: success, failure or unknown result.
 */
package com.bellaza.infashion.lib.pay;

public interface OnResponseListener {
	/**
	 * 支付成功的回调
	 */
	public void onSuccessListener();

	/**
	 * 支付失败的回调
	 */
	public void onFailListener();

	/**
	 * 支付结果未知的回调
	 */
	public void onUnknowListener();

}
