/*
 * Ad entry with four url lists for shows and clicks, its id, position, bid, type and text as
 * strings, and two boolean refresh flags.
 */
package com.bellaza.infashion.lib.bean.square;

import java.util.List;

public class AdInfo {

	public List<String> inshowurl;
	public List<String> inclickurl;
	public List<String> tpshowurl;	//	第三方展现监控地址
	public List<String> tpclickurl;
	public String ad_id;
	public String ad_pos;
	public String url;
	public String bid;
	public String ad_type;
	public String type;
	public String txt;
	public String is_ad;
	public boolean refresh_resource;
	public boolean auto_refresh;//是否自动刷新 true 是 false 否
}
