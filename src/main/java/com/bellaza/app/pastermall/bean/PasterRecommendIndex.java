/*
 * Recommend home index response: data holds the banner entries and the module headers, and each
 * header supplies PasterNormalModule.setData with a title, subtitle and id.
 */
package com.bellaza.app.pastermall.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class PasterRecommendIndex extends BaseBean {
	public BeanData data;

	public static class BeanData {
		public List<BeanBanner> banner;
		public List<BeanModuleIndex> module_list;
	}

	public static class BeanBanner {
		public String id;
		public String image;
		public String protocol;
	}

	public static class BeanModuleIndex {
		public String id;
		public String type;
		public String title;
		public String subtitle;
	}
}
