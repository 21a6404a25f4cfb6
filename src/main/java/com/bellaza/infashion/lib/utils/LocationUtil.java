/*
 * Starts location requests through LocationHelper, using the static coordinates in BigObject to
 * decide whether a request is needed.
 */
package com.bellaza.infashion.lib.utils;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.location.LocationHelper;
import com.bellaza.infashion.lib.postbox.BigObject;

public class LocationUtil {
    public static boolean isGpsEnabled() {
        // True as soon as a nonzero coordinate is stored; it does not query any GPS hardware, and
        // both values at exactly 0 count as having no fix.
        return BigObject.longitude != 0 || BigObject.latitude != 0;
    }

    public static void requestLocation() {
        // Requests only while no fix is stored, and passes no listener.
        if (!LocationUtil.isGpsEnabled()) {
            // 开启定位
            LocationHelper locationHelper = new LocationHelper(BaseApplication.getInstance());
            locationHelper.getAMapLocation(null);
        }
    }

    /**
     * Always starts a request, whatever is already stored, and hands the listener to
     * LocationHelper.
     */
    public static void requestLocation(LocationHelper.OnAMapLocatedListener l) {
        // 开启定位
        LocationHelper locationHelper = new LocationHelper(BaseApplication.getInstance());
        locationHelper.getAMapLocation(l);
    }
}
