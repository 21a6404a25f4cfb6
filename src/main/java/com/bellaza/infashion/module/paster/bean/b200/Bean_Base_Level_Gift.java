/*
 * Response wrapper that adds the claimable level gift payload, in data, to the fields inherited
 * from BaseBean.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Level_Gift extends BaseBean implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;

	/**可领取贴纸数据*/
	public Bean_Data_Level_Gift data;

}
