/*
 * Mutable location record: an AddressInfo, an id, a GPS string in "lat,lng" form and a radius that
 * starts at 200. The static helper builds that GPS string unless PatchProxy.isSupport is true, in
 * which case accessDispatch's result is returned instead.
 */
package com.bellaza.lib.location.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AddressInfo address; // 位置信息
    public String id;
    public String gps;
    public float radius = 200f; // 半径

    /**
     * 生成gps
     */
    public static String convertToGPS(double lat , double lng) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, true, 25080, new Class[]{double.class, double.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, true, 25080, new Class[]{double.class, double.class}, String.class);
        }
        // Java's default double formatting is used, so 31.2 and 121.5 give "31.2,121.5", with no
        // rounding and no space.
        return lat + "," + lng;
    }


}
