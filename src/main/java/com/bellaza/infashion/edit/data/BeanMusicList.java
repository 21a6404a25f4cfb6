/*
 * Bean extending BaseBean that nests the MusicInfo list under its data field.
 */
package com.bellaza.infashion.edit.data;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMusicList extends BaseBean {

	public Data data;

	public static class Data {
		public List<MusicInfo> items;
	}
}
