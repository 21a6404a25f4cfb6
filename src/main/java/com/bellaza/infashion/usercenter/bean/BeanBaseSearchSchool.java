/*
 * School-search response listing BeanDataSearchSchool results.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSearchSchool extends BaseBean {

	public List<BeanDataSearchSchool> data;

}
