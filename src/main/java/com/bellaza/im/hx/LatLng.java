/*
 * Immutable latitude and longitude pair of a location message.
 */
package com.bellaza.im.hx;

/**
 * 位置消息的经纬度
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
