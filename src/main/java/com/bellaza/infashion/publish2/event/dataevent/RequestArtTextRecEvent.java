/*
 * Event carrying an id and, optionally, an ObjectDrawable; although it sits in this package, it
 * extends UpdateEvent rather than DataEvent.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.publish2.event.updateevent.UpdateEvent;

public class RequestArtTextRecEvent extends UpdateEvent {

    public String id;
    public ObjectDrawable objectDrawable;

    /**
     * This constructor leaves objectDrawable null, so receivers must handle a missing drawable.
     */
    public RequestArtTextRecEvent(String id) {
        this.id = id;
    }

    public RequestArtTextRecEvent(String id, ObjectDrawable objectDrawable) {
        this.id = id;
        this.objectDrawable = objectDrawable;
    }

}
