/*
 * Wraps a GetPasterFromPasterMallGroup so it can travel as an UpdateEvent; the constructor stores
 * the reference unchanged and does nothing else.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;

public class UpdatePasterGroupFromPasterMallEvent extends UpdateEvent {
    public GetPasterFromPasterMallGroup pasterGroup;

    public UpdatePasterGroupFromPasterMallEvent(GetPasterFromPasterMallGroup pasterGroup) {
        this.pasterGroup = pasterGroup;
    }
}
