/*
 * Pairs each BeanPublishFilter with an int count; filterCounts stays null until something assigns
 * it.
 */
package com.bellaza.infashion.lib.bean.publish;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;

import java.util.List;

public class BeanPublishRecentFilter {
	public static class BeanFilterCount {
		public BeanPublishFilter filter;
		public int count;
	}

	public List<BeanFilterCount> filterCounts;
}
