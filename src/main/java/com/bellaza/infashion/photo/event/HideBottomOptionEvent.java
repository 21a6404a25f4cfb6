/*
 * Plain holder of a single public id string set by its constructor.
 */
package com.bellaza.infashion.photo.event;

public class HideBottomOptionEvent {
    public String id;
    public HideBottomOptionEvent(String id){
        this.id=id;
    }
}
