/*
 * Response whose data is a plain list of tag strings.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBasePersonTagRec extends BaseBean {

	public List<String> data;

}
