/*
 * Stores and returns a coordinate pair; LocationHelper reads elements 0 and 1 of the array.
 */
package com.bellaza.lib.location;

/**
 * 数据处理 通过dataProcess进行数据解偶
 */
public interface DataProcessor {
    double[] getGPS();

    void setGPS(double longitude, double latitude);
}
