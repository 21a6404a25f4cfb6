/*
 * Response listing topics, each a BeanDataCanApplyMyTopic with id, name and cover image URL.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * my美图时的topic的bean
 *
 */
public class BeanBaseCanApplyMyTopic extends BaseBean {

	public List<BeanDataCanApplyMyTopic> data;
}
