/*
 * Keeps a deduplicated buffer of cities and turns it into batches of display rounds. calculate
 * fills a queue with 20 DisplayNodes of two cities each, and every city carries two bubbles.
 * pickNext walks that queue and rebuilds it when it runs out. Cities are taken round-robin from
 * the first ten in the buffer, and each buffer position has its own bubble cursor. Both cursors
 * persist across rebuilds, so later batches keep rotating through cities and bubbles instead of
 * starting over.
 */
package com.bellaza.app.square.worldmap;

import com.bellaza.app.square.worldmap.data.CityNode;
import com.bellaza.app.square.worldmap.data.DisplayNode;
import com.bellaza.app.square.worldmap.interfaces.IPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DefaultPicker implements IPicker {
    /**
     * When a Robust patch is loaded, each guarded method forwards its call to the patch and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DisplayNode displayBuffer;
    private Iterator<DisplayNode> iterator;
    private LinkedList<DisplayNode> displayQueue;
    private int cityCursor;
    /**
     * One bubble cursor per buffer position, not per city id, sized Config.MAX_CITY_SIZE because
     * positions are taken modulo a city count capped at that size. If setData reorders the buffer,
     * each position keeps its old cursor.
     */
    private int[] bubbleCursors;

    public DefaultPicker() {
        displayBuffer = new DisplayNode();
        displayQueue = new LinkedList<>();
        cityCursor = 0;
        bubbleCursors = new int[Config.MAX_CITY_SIZE];
        for (int i = 0; i < Config.MAX_CITY_SIZE; i++) {
            bubbleCursors[i] = 0;
        }
    }

    @Override
    public void setData(DisplayNode displayNode) {
        if (PatchProxy.isSupport(new Object[]{displayNode}, this, changeQuickRedirect, false, 2196, new Class[]{DisplayNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{displayNode}, this, changeQuickRedirect, false, 2196, new Class[]{DisplayNode.class}, Void.TYPE);
            return;
        }
        // Replaces the buffer's contents instead of adopting the given list, so later addCityData
        // calls leave the caller's list untouched. The existing queue stays as it is until
        // calculate runs.
        displayBuffer.cityNodes.clear();
        if (!displayNode.cityNodes.isEmpty())
            displayBuffer.cityNodes.addAll(displayNode.cityNodes);
    }

    @Override
    public void addCityData(CityNode cityNode) {

        if (PatchProxy.isSupport(new Object[]{cityNode}, this, changeQuickRedirect, false, 2197, new Class[]{CityNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityNode}, this, changeQuickRedirect, false, 2197, new Class[]{CityNode.class}, Void.TYPE);
            return;
        }
        boolean isExist = false;
        if (cityNode == null)
            return;
        for (CityNode node : displayBuffer.cityNodes) {
            // Cities are matched by id, so a second node with the same id is ignored even if its
            // bubbles differ.
            if (cityNode.id.equals(node.id)) {
                isExist = true;
                break;
            }
        }
        if (!isExist)
            displayBuffer.cityNodes.add(cityNode);
    }

    @Override
    public void addCityData(List<CityNode> cityNodes) {
        if (PatchProxy.isSupport(new Object[]{cityNodes}, this, changeQuickRedirect, false, 2198, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityNodes}, this, changeQuickRedirect, false, 2198, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list leaves the buffer unchanged.
        if (cityNodes == null || cityNodes.size() <= 0)
            return;

        for (CityNode cityNode : cityNodes) {
            addCityData(cityNode);
        }

    }


    @Override
    public void calculate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE);
            return;
        }
        // With an empty buffer nothing changes: the old queue and iterator stay, so pickNext
        // returns whatever remains or null.
        int citySize = displayBuffer.cityNodes.size();
        if (citySize > Config.MAX_CITY_SIZE)
            citySize = Config.MAX_CITY_SIZE;
        if (citySize > 0) {
            displayQueue.clear();
            for (int i = 0; i < Config.PICKER_LIST_SIZE; i++) {
                DisplayNode node = new DisplayNode();
                for (int j = 0; j < Config.PICKER_CITY_SIZE_PER_ITEM; j++) {
                    CityNode cityNode = new CityNode();
                    // Example with buffer A, B, C and cityCursor 0: the items are (A, B), (C, A),
                    // (B, C) and so on. If A holds bubbles a1, a2, a3, its first pick is a1, a2
                    // and its next pick is a3, a1.
                    CityNode targetNode = displayBuffer.cityNodes.get(cityCursor % citySize);
                    for (int b = 0; b < Config.PICKER_BUBBLE_SIZE_PER_CITY; b++) {
                        // The modulo wraps each city's bubble list, which must not be empty. The
                        // copy shares its BubbleNode objects with the buffer, so coordinates the
                        // calculator writes later land on those shared nodes.
                        cityNode.bubbleNodes.add(targetNode.bubbleNodes.get(bubbleCursors[cityCursor % citySize]++ % targetNode.bubbleNodes.size()));
                    }
                    cityNode.gps = targetNode.gps;
                    cityNode.id = targetNode.id;
                    cityNode.level = targetNode.level;
                    node.cityNodes.add(cityNode);
                    cityCursor++;
                }
                displayQueue.add(node);
            }
            // The iterator is created after every add, so those adds don't invalidate it.
            iterator = displayQueue.iterator();
        }
    }

    @Override
    public DisplayNode pickNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], DisplayNode.class)) {
            return (DisplayNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], DisplayNode.class);
        }
        // Stays null until a calculate call has found at least one city.
        if (iterator == null)
            return null;

        // An exhausted queue is rebuilt once. If the buffer is empty, the old iterator stays
        // exhausted and null is returned.
        if (!iterator.hasNext())
            calculate();
        if (!iterator.hasNext())
            return null;

        return iterator.next();
    }
}
