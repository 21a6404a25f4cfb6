/*
 * Callback through which SnowManSensorListener reports, on each rotation event, an up flag and
 * value.
 */
package com.bellaza.artech.interf;

public interface DeviceDegreeChangeListener {

    void isUpping(boolean flag, float degree);
}
