/*
 * Carries a filter list, a bitmap and a copy flag, each stored by reference; the two-argument
 * constructor sets copy to true, giving the same result as the three-argument form called with
 * true.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import android.graphics.Bitmap;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;

import java.util.List;

public class UpdateFilterEvent extends UpdateEvent {
	public List<BeanPublishFilter.BeanFilter> mBeanFilters;
	public Bitmap bitmap;
	public boolean copy;
	
	public UpdateFilterEvent(List<BeanPublishFilter.BeanFilter> mBeanFilters, Bitmap bitmap, boolean copy) {
		this.mBeanFilters = mBeanFilters;
		this.bitmap = bitmap;
		this.copy = copy;
	}
	
	public UpdateFilterEvent(List<BeanPublishFilter.BeanFilter> mBeanFilters, Bitmap bitmap) {
		this.mBeanFilters = mBeanFilters;
		this.bitmap = bitmap;
		this.copy = true;
	}
	
}
