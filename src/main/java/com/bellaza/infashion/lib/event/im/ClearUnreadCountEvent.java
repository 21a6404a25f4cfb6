/*
 * Plain holder for one uid string, set by the constructor.
 */
package com.bellaza.infashion.lib.event.im;

public class ClearUnreadCountEvent {
    public String uid;

    public ClearUnreadCountEvent(String uid){
        this.uid = uid;
    }
}
