/*
 * Wraps a GetRawArtTextEvent together with a caller-supplied from string, both stored as passed
 * and left public and mutable.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;

public class UpdateGetRawArtTextEvent extends UpdateEvent {
	
	public GetRawArtTextEvent event;
	public String from;
	
	public UpdateGetRawArtTextEvent(GetRawArtTextEvent event, String from) {
		this.event = event;
		this.from = from;
	}
}
