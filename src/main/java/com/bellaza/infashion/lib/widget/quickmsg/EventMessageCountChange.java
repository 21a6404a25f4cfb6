/*
 * Plain event object carrying a single count value, set at construction.
 */
package com.bellaza.infashion.lib.widget.quickmsg;

public class EventMessageCountChange {
    public int count;
    public EventMessageCountChange(int count){
        this.count = count;
    }
}
