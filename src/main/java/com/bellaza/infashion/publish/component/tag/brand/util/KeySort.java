/*
 * Maps a value to the key under which it is grouped.
 */
package com.bellaza.infashion.publish.component.tag.brand.util;

public interface KeySort<K, V> {
	K getKey(V value);
}
