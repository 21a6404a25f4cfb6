/*
 * Plain data holder bundling an int beauty setting, a list of filter beans and a force flag. The
 * list reference is stored as given, not copied.
 */
package com.bellaza.infashion.publish.component.filter;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;

import java.util.List;

public class FilterBeautyEvent {
    public int useBeauty;
    public List<BeanPublishFilter.BeanFilter> beanFilters;
    public boolean forceBeauty;

    public FilterBeautyEvent(int useBeauty, List<BeanPublishFilter.BeanFilter> beanFilters, boolean forceBeauty) {
        this.useBeauty = useBeauty;
        this.beanFilters = beanFilters;
        this.forceBeauty = forceBeauty;
    }
}
