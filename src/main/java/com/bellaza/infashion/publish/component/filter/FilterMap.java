/*
 * Builds, once per process, the list of filters to show from string-array resources. The order
 * array picks which keys appear and in what order, and each kept key is looked up in the key array
 * to find its display name and icon. getInstance creates the instance lazily and fills it from the
 * application context. Callers then read the ordered map or the icon array.
 */
package com.bellaza.infashion.publish.component.filter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterMap {
    public String[] filterKeys;
    public String[] filterIcons;
    public String[] filterNames;
    private List<String> mFilterIconArray;
    private Map<String, FilterInfo> mFilterMap;
    private static FilterMap sInstance;

    private FilterMap() {
        initFilterMap(BaseApplication.getInstance());
    }

    public static FilterMap getInstance() {
        if (sInstance == null) {
            sInstance = new FilterMap();
        }
        return sInstance;
    }

    public Map<String, FilterInfo> getMap() {
        return mFilterMap;
    }

    public String[] getIconArray() {
        int size = mFilterIconArray.size();

        // Returns null, not an empty array, when no ordered key matched.
        if (size > 0) {
            return mFilterIconArray.toArray(new String[size]);
        } else {
            return null;
        }
    }

    public void clearMap() {
    }

    /**
     * The index is a position in the raw key array, as stored in FilterInfo.position, not a
     * position in the ordered map.
     */
    public String getNameByIndex(int index) {
        return filterNames[index];
    }

    public int indexOfKey(String key) {
        return indexOfKey(filterKeys, key);
    }

    /**
     * Linear search that returns the first match. It returns -1 for a null or empty array, a null
     * key, or no match. For example, keys {a,b,a} with key a gives 0.
     */
    public static int indexOfKey(String[] keys, String key) {
        if (keys == null || keys.length == 0 || key == null) {
            return -1;
        }
        for (int i = 0, len = keys.length; i < len; i++) {
            if (key.equals(keys[i])) {
                return i;
            }
        }

        return -1;
    }

    public void initFilterMap(Context context) {
        mFilterMap = new LinkedHashMap<>();
        mFilterIconArray = new ArrayList<>();
        Resources resources = context.getResources();
        filterKeys = resources.getStringArray(R.array.live_filter_keys);
        filterIcons = resources.getStringArray(R.array.live_filter_icons);
        TypedArray filterResTa = resources.obtainTypedArray(R.array.filter_order_icons);
        int resId;

        filterNames = resources.getStringArray(R.array.live_filter_displays);

        String[] orderKeys = resources.getStringArray(R.array.filter_order);
        String key;
        FilterInfo filter;

        for (int i = 0, len = orderKeys.length, index; i < len; i++) {
            filter = new FilterInfo();
            key = orderKeys[i];
            index = indexOfKey(filterKeys, key);
            // Order keys missing from the key array are skipped, so the map and icon list can be
            // shorter than the order array.
            if (index == -1) {
                continue;
            }
            filter.key = key;
            filter.position = index;
            filter.name = filterNames[index];
            // The icon resource is read by i, the position in the order array, while the name and
            // icon string use index, the position in the key array. For example, order {b,a} with
            // keys {a,b} reads b's resId at 0 and its name at 1. A missing entry gives 0.
            resId = filterResTa.getResourceId(i, 0);
            filter.resId = resId;
            // Entries are keyed by display name in insertion order. A repeated name replaces the
            // earlier value but keeps its first position, while the icon list still grows.
            mFilterMap.put(filter.name, filter);
            mFilterIconArray.add(filterIcons[index]);
        }

        filterResTa.recycle();
    }

    public static class FilterInfo {
        public int position;// 在原始数组(R.array.live_filter_keys)中的位置
        public int resId;
        public String key;
        public String name;
    }
}
