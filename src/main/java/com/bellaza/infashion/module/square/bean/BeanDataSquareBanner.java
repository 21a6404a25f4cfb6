/*
 * Serializable banner with id, name, pic and url, plus four lists of URL strings.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataSquareBanner implements Serializable{

	public String id;
	public String name;
	public String pic;
	public String url;
	/**
	 * The four list fields (inshowurl, inclickurl, tpshowurl, tpclickurl) each start null.
	 */
	public List<String> inshowurl;
	public List<String> inclickurl;
	public List<String> tpshowurl;
	public List<String> tpclickurl;
}
