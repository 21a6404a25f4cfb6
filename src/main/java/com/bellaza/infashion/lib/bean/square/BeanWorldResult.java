/*
 * Response bean whose data carries a gps string, view_info avatar lists, a list of
 * BeanWorld.BeanWorldPost items, and level, next_place and keyword strings.
 */
package com.bellaza.infashion.lib.bean.square;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanWorldResult extends BaseBean {
	public static class ViewInfo {
		public List<String> avatar;
		public String interval;
	}

	public static class WorldResult {
		public String gps;
		public List<ViewInfo> view_info;
		public List<BeanWorld.BeanWorldPost> list;
		public String level;
		public String next_place;
		public String keyword;
	}

	public WorldResult data;
}
