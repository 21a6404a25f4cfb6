/*
 * Holds daily visit statistics: a ratio, a ranking link with a title, visit counts for total,
 * today and this week, and a visit list.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanVisitDaily extends BaseBean {

	public Data data;
	public static class RankingBean{
		public String href;
		public String title;
	}
	/**
	 * The counts and ratio are strings; visitList holds plain strings.
	 */
	public static class Data{
		public String ratio;
		public RankingBean ranking;
		public VisitCountBean visitCount;
		public List<String> visitList;
	}
	public static class VisitCountBean{
		public String total;
		public String today;
		public String thisWeek;
	}
}
