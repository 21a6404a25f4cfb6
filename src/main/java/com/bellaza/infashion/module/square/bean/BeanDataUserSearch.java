/*
 * Payload of a user search, with user hits in list and tag hits in tags. tags reuses
 * BeanDataTagSearchItem, and the class extends BaseBean.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanDataUserSearch extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;

	public List<BeanDataUserSearchItem> list;
	public List<BeanDataTagSearchItem> tags;
}
