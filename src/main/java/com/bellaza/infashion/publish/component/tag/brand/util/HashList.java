package com.bellaza.infashion.publish.component.tag.brand.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Values grouped under the key the KeySort gives them. Groups keep the order their keys were
 * first seen in until sortKeyComparator orders them; indexes refer to that group order.
 */
public class HashList<K, V> {

    private final KeySort<K, V> mKeySort;
    private final List<K> mKeys = new ArrayList<K>();
    private final HashMap<K, List<V>> mGroups = new HashMap<K, List<V>>();

    public HashList(KeySort<K, V> keySort) {
        this.mKeySort = keySort;
    }

    /**
     * Files the value under its key, opening a new group for a new key.
     */
    public boolean add(V value) {
        K key = mKeySort.getKey(value);
        List<V> group = mGroups.get(key);
        if (group == null) {
            group = new ArrayList<V>();
            mGroups.put(key, group);
            mKeys.add(key);
        }
        return group.add(value);
    }

    /** The number of groups. */
    public int size() {
        return mKeys.size();
    }

    public void sortKeyComparator(Comparator<K> comparator) {
        Collections.sort(mKeys, comparator);
    }

    /** The values of the group at index. */
    public List<V> getValueListIndex(int index) {
        return mGroups.get(mKeys.get(index));
    }

    public V getValueIndex(int groupIndex, int valueIndex) {
        return getValueListIndex(groupIndex).get(valueIndex);
    }

    /** The index of the group of key, or -1. */
    public int indexOfKey(K key) {
        return mKeys.indexOf(key);
    }
}
