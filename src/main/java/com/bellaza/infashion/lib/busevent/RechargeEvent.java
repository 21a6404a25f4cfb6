package com.bellaza.infashion.lib.busevent;

/**
 * 充值成功后的回调
 */
public class RechargeEvent {
}
