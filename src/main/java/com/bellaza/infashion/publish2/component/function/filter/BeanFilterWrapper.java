/*
 * Pairs a filter's display info with its publish filter bean, one per adapter row.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

public class BeanFilterWrapper {
	public FilterInfo filterInfo;
	public BeanPublishFilter beanPublishFilter;
}
