/*
 * Response wrapper whose data is a BeanInfoEretarTypeData object.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoEretarType extends BaseBean{
	public BeanInfoEretarTypeData data;
}
