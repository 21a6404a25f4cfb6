/*
 * Response body for a filter resource list: a BaseBean whose data holds a guide flag and the list
 * of FilterResItem entries.
 */
package com.bellaza.lib.in.delegate.filter.bean;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanFilterResData extends BaseBean {
	public FilterResData data;

	public static class FilterResData {
		public boolean show_guide;
		public List<FilterResItem> filter_list;
	}
}
