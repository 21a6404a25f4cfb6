/*
 * Response listing the user's topics as BeanDataMyTopicUserCenter entries.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 用户中心我参与的topic的bean
 * 
 */
public class BeanBaseMyTopicUserCenter extends BaseBean {

	public List<BeanDataMyTopicUserCenter> data;
}
