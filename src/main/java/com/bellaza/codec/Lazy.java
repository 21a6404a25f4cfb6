package com.bellaza.codec;

/**
 * A value looked up only when it is needed.
 */
public interface Lazy<T> {
    T refid();
}
