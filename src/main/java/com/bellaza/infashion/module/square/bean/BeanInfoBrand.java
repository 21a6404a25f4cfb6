/*
 * Response wrapper whose data is a list of BeanDataBrand entries.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanInfoBrand extends BaseBean{
	  
	public List<BeanDataBrand> data;
}
