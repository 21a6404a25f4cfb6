/*
 * Ad entry mixed into the feed, carrying placement fields and its ad payload.
 */
package com.bellaza.infashion.module.square.bean.b210;

public class BeanDataAd extends BeanAbsDiscover {
	public String ad_pos;//"1"-"10",
	public String ad_type;// 1-9,
	public String ad_id;//"60",
	public String pos;// "2",
	public BeanItemAd data;
	public String bid;
	public String page;
	public String type;
	@Override
	public int getColumn() {
		// Ads span two columns where image entries span one.
		return 2;
	}
}
