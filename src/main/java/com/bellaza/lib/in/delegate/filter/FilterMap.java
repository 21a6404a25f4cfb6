/*
 * Lazily built singleton that loads filter keys, display names and a display order from
 * string-array resources through the application instance. initFilterMap walks the order array,
 * finds each key's position in the keys array and stores a FilterInfo with the key, that position
 * and the name at the same position in the names array. The map keeps insertion order, so
 * iterating it follows the order array; order entries absent from the keys array are skipped.
 */
package com.bellaza.lib.in.delegate.filter;

import android.content.Context;
import android.content.res.Resources;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class FilterMap {
	private Map<String, FilterInfo> filterInfoMap;
	private static FilterMap instance;
	public String[] filterKeys;
	public String[] filterNames;

	private FilterMap() {
		BaseApplication context = BaseApplication.getInstance();
		initFilterMap(context);
	}

	public static FilterMap getInstance() {
		if (instance == null) {
			instance = new FilterMap();
		}
		return instance;
	}

	public Map<String, FilterInfo> getMap() {
		return filterInfoMap;
	}

	public void clearMap(){
		if(filterInfoMap!=null){
		}
	}

	/**
	 * 根据位置获得实际的滤镜名
	 */
	public String getNameByIndex(int index) {
		if (filterNames == null) {
			return "";
		}
		if (index < 0 || index >= filterNames.length) {
			return "";
		}
		return filterNames[index];
	}

	public int indexOfKey(String filterKey) {
		return indexOfKey(filterKeys, filterKey);
	}

	/**
	 * Linear search for the first match; -1 for a null or empty array, a null key, or no match.
	 */
	public static int indexOfKey(String[] keys, String filterKey) {
		if (keys == null || keys.length == 0 || filterKey == null) {
			return -1;
		}
		int size = keys.length;
		for (int i = 0; i < size; i++) {
			if (filterKey.equals(keys[i])) {
				return i;
			}
		}
		return -1;
	};

	/**
	 * 设置滤镜显示名称，以及滤镜显示顺序
	 */
	public void initFilterMap(Context context) {
		filterInfoMap = new LinkedHashMap<String, FilterInfo>();
		Resources res = context.getResources();
		this.filterKeys = res.getStringArray(R.array.live_filter_keys);
		this.filterNames = res.getStringArray(R.array.live_filter_displays);
		String[] filterOrder = res.getStringArray(R.array.filter_order);
		for (String filterKey : filterOrder) {
			FilterInfo filter = new FilterInfo();
			int index = indexOfKey(filterKeys, filterKey);
			if (index != -1) {
				filter.key = filterKey;
				filter.filterIndex = index;
				filter.name = filterNames[index];
				// Keyed by display name, so two filters sharing a name keep only the later one, at
				// the earlier one's position.
				filterInfoMap.put(filter.name, filter);
			}
		}
	}
}
