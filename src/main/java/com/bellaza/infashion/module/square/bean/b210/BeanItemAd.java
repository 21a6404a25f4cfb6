/*
 * Ad creative with title, link, image and space id, plus four lists of tracking URL strings.
 */
package com.bellaza.infashion.module.square.bean.b210;

import java.io.Serializable;
import java.util.List;

public class BeanItemAd implements Serializable {
	public String title;
	public String url;
	public String image;
	public String adspaceid;
	public List<String> imgtracking;
	//曝光
	public List<String> inshowurl;
	//点击
	public List<String> inclickurl;
	//full
	public List<String> thclkurl;
	
}
