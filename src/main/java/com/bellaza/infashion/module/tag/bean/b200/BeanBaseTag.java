/*
 * Response wrapper whose data field holds one BeanDataTag.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseTag extends BaseBean{
	public BeanDataTag data;
}
