/*
 * Plain holder for a single string named current, set by the constructor.
 */
package com.bellaza.infashion.lib.event;

public class QuickReturnTopEvent {
    public String current;

    public QuickReturnTopEvent(String current) {
        this.current = current;
    }
}
