/*
 * Holds a type list and apply_url. It also extends BaseBean, even though it is nested as data.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanInfoEretarTypeData extends BaseBean{

	public List<BeanDataEretarType> type;
	public String apply_url;
}
