/*
 * Wraps a GetArtTextEvent so it can travel as an UpdateEvent; the wrapped event reference is
 * stored as given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;

public class UpdateGetArtTextEvent extends UpdateEvent {
	
	public GetArtTextEvent event;
	
	public UpdateGetArtTextEvent(GetArtTextEvent event) {
		this.event = event;
	}
}
