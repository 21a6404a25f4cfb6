/*
 * Recommend-list response: data wraps a list of entries, each holding id, title, image, protocol
 * and type strings.
 */
package com.bellaza.app.pastermall.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class PasterMallBeanDataRecommed extends BaseBean {
	public PasterMallBaseBean data;

	public static class PasterMallBaseBean {
		public List<PasterMallRecommedDatas> list;
	}
	public static class PasterMallRecommedDatas {
		public String id;
		public String title;
		public String img;
		public String protocol;
		public String type;
	}
}
