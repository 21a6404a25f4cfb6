/*
 * Response wrapper whose data holds a single left_count value, kept as a string.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_Sticker extends BaseBean {
	public Bean_Sticker data;

	public class Bean_Sticker {
		public String left_count;
	}

}
