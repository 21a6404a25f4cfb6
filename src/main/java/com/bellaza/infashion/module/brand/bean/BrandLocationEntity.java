package com.bellaza.infashion.module.brand.bean;

import java.io.Serializable;

/**
 * One shop of a brand: its name, its distance text and its position as "longitude,latitude".
 */
public class BrandLocationEntity implements Serializable {
    private String name;
    private String distance;
    private String gps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
