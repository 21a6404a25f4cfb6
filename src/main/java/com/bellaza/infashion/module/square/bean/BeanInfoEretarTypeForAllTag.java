/*
 * Response wrapper whose data is a plain list of BeanDataEretarType entries.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanInfoEretarTypeForAllTag extends BaseBean{
	public List<BeanDataEretarType> data;
}
