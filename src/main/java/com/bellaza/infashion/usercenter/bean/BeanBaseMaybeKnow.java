/*
 * Response listing suggested users, each with follow state, avatar, nickname and common friend
 * count.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 可能认识的人的bean
 * 
 */
public class BeanBaseMaybeKnow extends BaseBean {

	public List<BeanDataMaybeKnow> data;

}
