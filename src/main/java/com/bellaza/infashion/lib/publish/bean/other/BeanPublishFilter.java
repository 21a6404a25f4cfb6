/*
 * Keeps a list of filter choices in which only the first entry is used for ordering and copying.
 * init builds a one-entry list holding the origin filter. The other init overloads then overwrite
 * that entry with the first element of their source. Equality compares the lists element by
 * element through BeanFilter.equals.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IF滤镜
 * 传给服务器的是IfParam
 */
public class BeanPublishFilter implements Serializable
{
	public static String KEY_ORIGIN_FILTER = "IF_NORMAL_FILTER";
	public List<BeanFilter> mFilters;
	
	public BeanPublishFilter()
	{
	}
	
	public void init()
	{
		// Each call replaces mFilters with a new list, dropping any earlier entries.
		mFilters = new ArrayList<BeanFilter>();
		BeanFilter filter = new BeanFilter();
		filter.filterName = "原图";
		filter.key = KEY_ORIGIN_FILTER;
		mFilters.add(filter);
	}
	
	public void init(BeanPublishFilter beanPublishFilter)
	{
		init();
		// Only the source's first filter is copied, field by field, and later entries are ignored.
		// A null or empty source leaves the origin entry in place.
		if(beanPublishFilter != null && beanPublishFilter.mFilters != null && beanPublishFilter.mFilters.size() != 0)
		{
			mFilters.get(0).filterName = beanPublishFilter.mFilters.get(0).filterName;
			mFilters.get(0).mFilterPosition = beanPublishFilter.mFilters.get(0).mFilterPosition;
			mFilters.get(0).key = beanPublishFilter.mFilters.get(0).key;
			mFilters.get(0).mFilterRatio = beanPublishFilter.mFilters.get(0).mFilterRatio;
		}
	}
	
	public void init(List<BeanPublishFilter.BeanFilter> defaultList)
	{
		init();
		// For example, a three-element list gives a one-element mFilters copied from index 0.
		if(defaultList != null && defaultList.size() != 0)
		{
			mFilters.get(0).filterName = defaultList.get(0).filterName;
			mFilters.get(0).mFilterPosition = defaultList.get(0).mFilterPosition;
			mFilters.get(0).key = defaultList.get(0).key;
			mFilters.get(0).mFilterRatio = defaultList.get(0).mFilterRatio;
		}
	}
	
	public Integer getOrder()
	{
		// Returns the first filter's position, or 0 when the list is null or empty.
		return mFilters == null || mFilters.size() <= 0 ? 0 : mFilters.get(0).getOrder();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}
		if(o == this)
		{  
			return true; 
		}  
		BeanPublishFilter otherFilter = (BeanPublishFilter)o;
		// Two null lists count as equal, but one null and one non-null do not.
		if(mFilters == null && otherFilter.mFilters == null)
		{
			return true;
		}
		if(mFilters == null || otherFilter.mFilters == null)
		{
			return false;
		}
		else
		{
			boolean isEqual = Arrays.equals(mFilters.toArray(), otherFilter.mFilters.toArray());
			return isEqual;
		}
	}
	
	public void setFilters()
	{

	}
	
	public static class BeanFilter implements Serializable
	{
		public String filterName;
		public String key;
		public int mFilterPosition = Constants.DEFAULT_SELECT_POSITION;// 选中的滤镜位置
		public float mFilterRatio = 0.8F;// 滤镜强度
		
		public Integer getOrder()
		{
			return mFilterPosition;
		}
		
		public boolean isOriginFilter()
		{
			return KEY_ORIGIN_FILTER.equals(key);
		}
		
		@Override
		public boolean equals(Object o)
		{
			if(o == null || getClass() != o.getClass())
			{
				return false;
			}
			if(o == this)
			{  
				return true; 
			}
			BeanFilter bean = (BeanFilter) o;
			// Position is left out, so two filters with the same name, key and ratio but different
			// positions are equal.
			return TextUtils.equals(filterName, bean.filterName) && TextUtils.equals(key, bean.key) && (mFilterRatio == bean.mFilterRatio);
		}
	}
}
