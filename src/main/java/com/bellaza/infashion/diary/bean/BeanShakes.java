/*
 * Holds a shake response whose data is a list of BeanShake rows.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanShakes extends BaseBean {
	public List<BeanShake> data;
}
