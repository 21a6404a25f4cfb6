/*
 * Response wrapper whose data field holds a list of group sticker entries, next to the fields
 * BaseBean itself declares.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**下载群组贴纸*/
public class Bean_Base_RecGroup extends BaseBean implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;

	/**群组贴纸数据*/
	public List<Bean_Data_RecGroup> data;

}
