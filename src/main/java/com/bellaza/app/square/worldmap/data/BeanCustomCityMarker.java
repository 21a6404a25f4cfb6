/*
 * Pairs an AMap Text label on the map with the CityNode it shows.
 */
package com.bellaza.app.square.worldmap.data;

import com.amap.api.maps.model.Text;

/**
 * 自定义城市div标签
 *
 */

public class BeanCustomCityMarker {
    public Text text;
    public CityNode cityNode;
}
