/*
 * Holds live messages in a TreeSet ordered by their time field and answers time-window queries for
 * playback. sub reuses two bound objects, rangeStart and rangeEnd. The comparator recognises them
 * by identity, so a window covers its start inclusive and its end exclusive.
 */
package com.bellaza.livecam.danmaku.bean;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg.BeanDataLiveMsg;
import com.bellaza.livecam.danmaku.interfaces.ILiveDanmakus;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class LiveComments implements ILiveDanmakus<BeanDataLiveMsg> {

    private TreeSet<BeanDataLiveMsg> items;
    /**
     * Created on the first sub call and changed on each later one; its time also acts as the
     * previous start for the 5 ms check.
     */
    private BeanDataLiveMsg rangeStart;
    private BeanDataLiveMsg rangeEnd;

    public LiveComments(TreeSet<BeanDataLiveMsg> items) {
        this();
        setItems(items);
    }

    public LiveComments() {
        TimeComparator cmp = new TimeComparator();
        items = new TreeSet<BeanDataLiveMsg>(cmp);
    }

    /**
     * Copies the messages into this set with its own comparator, so the order of the given set
     * does not matter.
     */
    public LiveComments setItems(TreeSet<BeanDataLiveMsg> _items) {
        items.clear();
        items.addAll(_items);
        return this;
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public boolean addItem(BeanDataLiveMsg item) {
        if (null != items) {
            return items.add(item);
        }
        return false;
    }

    @Override
    public boolean removeItem(BeanDataLiveMsg item) {
        if (null != item) {
            // Removal and contains match through the comparator, so a message with the same time
            // is found only if it is the same object.
            return items.remove(item);
        }
        return false;
    }

    @Override
    public Collection<BeanDataLiveMsg> sub(long start, long end) {
        if (this.items != null && this.items.size() != 0) {
            SortedSet<BeanDataLiveMsg> subset = null;

            if (null != rangeStart && null != rangeEnd) {
                // For example, a second RESET in a row calls sub with start 0 both times and gets
                // null, as does a SEEK_POS whose position has not advanced.
                if (Math.abs(start - rangeStart.time) < 5) {// 与上次起始时间相差不足5ms，则不获取弹幕
                    return null;
                }
            } else {
                rangeStart = new BeanDataLiveMsg();
                rangeEnd = new BeanDataLiveMsg();
            }

            rangeStart.time = start;
            rangeEnd.time = end;

            //获取的是消息在时间区间内的弹幕集合
            subset = this.items.subSet(rangeStart, rangeEnd);

            return subset;
        } else {
            return null;
        }
    }

    @Override
    public int size() {
        return null != items ? items.size() : 0;
    }

    @Override
    public void clear() {
        if (null != items) {
            items.clear();
        }
    }

    @Override
    public BeanDataLiveMsg first() {
        return items != null && !items.isEmpty() ? items.first() : null;
    }

    @Override
    public BeanDataLiveMsg last() {
        return items != null && !items.isEmpty() ? items.last() : null;
    }

    @Override
    public Collection getItems() {
        // Returns the internal set itself, so changes made through it affect this list.
        return items;
    }

    @Override
    public boolean contains(BeanDataLiveMsg item) {
        return items != null && items.contains(item);
    }

    @Override
    public boolean isEmpty() {
        return (items == null || items.isEmpty());
    }

    /**
     * Messages with the same time are ordered by identity, so the set keeps each of them. The
     * range bounds sort before messages with the same time.
     */
    private final class TimeComparator implements Comparator<BeanDataLiveMsg> {
        @Override
        public final int compare(BeanDataLiveMsg o1, BeanDataLiveMsg o2) {
            if (o1.time == o2.time) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 == rangeStart || (o1 == rangeEnd && o2 != rangeStart)) {
                    return -1;
                }
                if (o2 == rangeStart || o2 == rangeEnd) {
                    return 1;
                }
                int h1 = System.identityHashCode(o1);
                int h2 = System.identityHashCode(o2);
                return h1 == h2 ? 0 : (h1 > h2 ? 1 : -1);
            }

            return o1.time > o2.time ? 1 : -1;
        }
    }
}
