/*
 * Response whose data carries an addplay string, an int count and a list of entries with id,
 * title, image, protocol and sort; no code here ties count to the list size.
 */
package com.bellaza.app.pastermall.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class PasterMallMyPlayBean extends BaseBean {
	public PasterMallMyPlayBeanDatas data;

	public static class PasterMallMyPlayBeanDatas {
		public String addplay;
		public int count;
		public List<PasterMallMyPlayData> list;
	}

	public static class PasterMallMyPlayData {
		public String id;
		public String title;
		public String img;
		public String protocol;
		public String sort;
	}
}
