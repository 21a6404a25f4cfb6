/*
 * Response wrapper for square categories; the nested data class groups id-name category pairs,
 * labels and a nearby link string, and each category item is a plain id and name.
 */
package com.bellaza.infashion.module.square.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSquareCategory extends BaseBean{
	public BeanDataSquareCategory data;
	
	public static class BeanDataSquareCategory {
		public List<BeanItemSquareCategory> cate;
		public List<BeanDataLable> labels;
		public String nearby_url;
	}
	
	public static class BeanItemSquareCategory {
		public String id;
		public String name;
	}
}
