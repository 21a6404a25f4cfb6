/*
 * List payload of tag search results. It also extends BaseBean, so it carries the base response
 * fields besides list.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanDataTagSearch extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public List<BeanDataTagSearchItem> list;
}
