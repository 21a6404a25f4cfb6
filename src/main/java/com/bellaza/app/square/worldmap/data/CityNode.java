/*
 * Holds one city on the world map: its coordinates, ids and state flags, plus the bubbles that
 * belong to it. Identity rests only on id. equals and hashCode both ignore position, name and
 * bubbles, so sets and list lookups treat two nodes with the same id as one city.
 */
package com.bellaza.app.square.worldmap.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

/**
 * 城市节点
 */

public class CityNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double latitude;
    public double longitude;
    public boolean is_draw;
    public String gps;
    public String id;//城市id
    public String name;
    public String status;

    public int tryTimes;
    public boolean tryLoad;

    public int level;

    /**
     * Starts as an empty LinkedList, so bubbles can be added without a null check unless the field
     * is reassigned.
     */
    public List<BubbleNode> bubbleNodes = new LinkedList<>();

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2203, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2203, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Only id is hashed, matching equals; a null id is hashed as the text "null", so hashing never throws.
            return String.valueOf(id).hashCode();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 2204, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 2204, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Two nodes are equal only when the other object is a CityNode with an equal id.
            // Example: nodes "c1" and "c1" at different coordinates are equal, while "c1" and "c2"
            // are not.
            return (obj instanceof CityNode) && this.id.equals(((CityNode) obj).id);
        }
    }
}
