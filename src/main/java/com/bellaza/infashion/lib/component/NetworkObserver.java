/*
 * Callback contract for receiving connectivity state codes from NetworkStatusHelper.
 */
package com.bellaza.infashion.lib.component;

public interface NetworkObserver {
    void update(int state);
}
