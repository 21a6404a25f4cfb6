/*
 * Wraps the map SDK's own marker object in a public field.
 */
package com.bellaza.app.square.worldmap.interfaces;

/**
 * 目标标识元素
 */

public class MapMarker {
    public MapMarker(Object obj) {
        maker = obj;
    }

    /**
     * 底层实际对象
     */
    public Object maker;
}
