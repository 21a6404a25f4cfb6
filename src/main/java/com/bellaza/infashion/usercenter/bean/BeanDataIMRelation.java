package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * Relation response whose data is preset to a fresh BeanDataRelation, so it is non-null until
 * replaced.
 */
public class BeanDataIMRelation extends BaseBean{
	public BeanDataRelation data = new BeanDataRelation();
}
