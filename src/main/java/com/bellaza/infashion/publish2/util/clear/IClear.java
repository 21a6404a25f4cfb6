/*
 * Contract for clearing part of an item's edit state, chosen by an int type code.
 */
package com.bellaza.infashion.publish2.util.clear;

public interface IClear<T> {
    void clear(T t, int type);
}
