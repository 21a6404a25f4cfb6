/*
 * Nests a photo list inside a data object under BaseBean; each entry carries ids, image size and
 * url, all as strings.
 */
package com.bellaza.infashion.module.simpleplay.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseGetSimplePlayPhotoList extends BaseBean {
	public BeanDataGetSimplePlayPhoto data;

	public static class BeanDataGetSimplePlayPhoto {
		public List<BeanDataGetSimplePlayPhotoList> list;
	}

	public static class BeanDataGetSimplePlayPhotoList {
		public boolean isSelected;
		public String pid;
		public String pcid;
		/**
		 * Width and height are strings, so callers must parse them.
		 */
		public String img_width;
		public String img_height;
		public String url;
	}
}
