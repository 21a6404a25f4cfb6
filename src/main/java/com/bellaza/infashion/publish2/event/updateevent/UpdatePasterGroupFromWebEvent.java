/*
 * Wraps a GetPasterGroupFromWebEvent so it can travel as an UpdateEvent; the wrapped event
 * reference is stored as given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.busevent.paster.GetPasterGroupFromWebEvent;

public class UpdatePasterGroupFromWebEvent extends UpdateEvent {
    public GetPasterGroupFromWebEvent event;

    public UpdatePasterGroupFromWebEvent(GetPasterGroupFromWebEvent event) {
        this.event = event;
    }

}
