/*
 * Response wrapper whose data is a list of BeanDataTag entries.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanInfoTag extends BaseBean{
 
	public List<BeanDataTag> data;
}
