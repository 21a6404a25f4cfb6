/*
 * Generic container for live danmaku items: add, remove and membership checks, first and last
 * item, size, and a sub-collection between a start and an end time.
 */
package com.bellaza.livecam.danmaku.interfaces;

import java.util.Collection;

public interface ILiveDanmakus<T> {
    boolean addItem(T item);

    void clear();

    Collection sub(long startTime, long endTime);

    boolean contains(T item);

    T first();

    Collection getItems();

    boolean isEmpty();

    T last();

    boolean removeItem(T item);

    void resume();

    int size();

}
