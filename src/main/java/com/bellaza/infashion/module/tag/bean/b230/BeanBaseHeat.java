/*
 * Response wrapper on BaseBean that carries one BeanDataHeat payload in data.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 
 * @Description: 话题热度
 */
public class BeanBaseHeat extends BaseBean {
	public BeanDataHeat data;
}
