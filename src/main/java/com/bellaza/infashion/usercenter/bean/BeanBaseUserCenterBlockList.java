/*
 * Block list response; each entry has a name, avatar, id and an isBlock flag.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseUserCenterBlockList extends BaseBean {
	public List<BeanDataGetBlock> data;

	public static class BeanDataGetBlock {
		public String name;
		public String avatar;
		public String id;
		/**
		 * Defaults to true, so each listed entry counts as blocked until changed.
		 */
		public boolean isBlock = true;
	}
}
