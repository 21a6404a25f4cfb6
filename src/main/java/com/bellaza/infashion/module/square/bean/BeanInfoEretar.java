/*
 * Response wrapper whose data is a list of BeanDataEretar entries.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanInfoEretar extends BaseBean {
	public List<BeanDataEretar> data;
}
