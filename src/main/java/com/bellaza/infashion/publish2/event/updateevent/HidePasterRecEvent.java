/*
 * Carries one boolean flag set at construction, but extends ComponentEvent directly, so code that
 * matches on UpdateEvent does not match it.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish2.event.ComponentEvent;

public class HidePasterRecEvent extends ComponentEvent {
	public boolean hide;
	
	public HidePasterRecEvent(boolean hide) {
		this.hide = hide;
	}
}
