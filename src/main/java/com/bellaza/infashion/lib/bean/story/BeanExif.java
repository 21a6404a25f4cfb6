/*
 * Serializable holder for a photo's metadata strings: rotation, latitude and longitude, plus
 * further location fields kept as raw text.
 */
package com.bellaza.infashion.lib.bean.story;

import java.io.Serializable;

public class BeanExif implements Serializable {
    public String s;
    public String t;
    public String rotation;
    public String lat;
    public String lng;

    public String lmo;
    public String lma;
    public String latr;
    public String lngr;
}
