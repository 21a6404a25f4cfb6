/*
 * Response model whose data gives a download url and a paster_id, plus a push entry with href, id
 * and img.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanPasterMd extends BaseBean {

	public PasterMd data;

	public static class Push {
		public String href;
		public String id;
		public String img;
	}

	public static class PasterMd {
		public String url; // MD5下载地址
		public String paster_id;
		public Push push;
	}
}
