/*
 * Data event that wraps a RefreshFilterSettingEvent so it can travel as a component event.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.lib.in.delegate.filter.event.RefreshFilterSettingEvent;

public class RefreshFilterEvent extends DataEvent{
    public final RefreshFilterSettingEvent mEvent;

    public RefreshFilterEvent(RefreshFilterSettingEvent event) {
        this.mEvent = event;
        // Clearing bindActivity marks this event as one the bound activity should not respond to,
        // per the flag's meaning in ComponentEvent.
        this.bindActivity = false;
    }
}
