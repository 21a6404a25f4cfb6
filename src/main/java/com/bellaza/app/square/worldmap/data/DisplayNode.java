/*
 * Holds the list of city nodes handed on for display, initially empty.
 */
package com.bellaza.app.square.worldmap.data;

import java.util.LinkedList;
import java.util.List;

/**
 * 最终交付展示的数据集
 */

public class DisplayNode {
    public List<CityNode> cityNodes = new LinkedList<>();
}
