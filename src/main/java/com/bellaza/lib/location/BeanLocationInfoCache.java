/*
 * Holds a list of LocationInfo items that starts empty; only classes in this package can construct
 * it.
 */
package com.bellaza.lib.location;

import com.bellaza.lib.location.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemInfos cache.
 */
public class BeanLocationInfoCache {

    public List<LocationInfo> itemInfos;

    BeanLocationInfoCache() {
        itemInfos = new ArrayList<LocationInfo>();
    }
}
