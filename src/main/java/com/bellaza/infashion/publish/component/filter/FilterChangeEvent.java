/*
 * Plain data holder wrapping a list of filter beans. The constructor stores the caller's list
 * reference directly, so later changes to that list show through.
 */
package com.bellaza.infashion.publish.component.filter;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;

import java.util.List;

public class FilterChangeEvent {
    public List<BeanPublishFilter.BeanFilter> mBeanFilters;

    public FilterChangeEvent(List<BeanPublishFilter.BeanFilter> beanFilters) {
        this.mBeanFilters = beanFilters;
    }
}
