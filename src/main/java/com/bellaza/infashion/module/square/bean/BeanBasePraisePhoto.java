/*
 * Response wrapper that adds a BeanDataPraisePhoto payload, holding msg, to the BaseBean fields.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBasePraisePhoto extends BaseBean{

	public BeanDataPraisePhoto data;
}
