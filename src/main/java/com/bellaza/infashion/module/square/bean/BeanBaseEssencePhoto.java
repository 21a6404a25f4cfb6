/*
 * Response wrapper that adds a BeanDataEssencePhoto payload, in data, to the BaseBean fields.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseEssencePhoto extends BaseBean{
	                  
	public BeanDataEssencePhoto data;
}
