/*
 * Event that carries a location name and a GPS string, stored as given in public fields for direct
 * reading.
 */
package com.bellaza.lib.in.delegate.component.location.event;

/**
 * 描述：Publish 获取到位置Event
 *
 */
public class PublishGetLocationEvent {
    public String mName;
    public String mUserGPS;

    public PublishGetLocationEvent(String name, String userGPS) {
        mName = name;
        mUserGPS = userGPS;
    }

}
