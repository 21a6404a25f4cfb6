/*
 * Wraps a GetRelationArtTextEvent so it can travel as an UpdateEvent; the wrapped event reference
 * is stored as given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish.component.arttext.event.GetRelationArtTextEvent;

public class UpdateGetRelationArtTextEvent extends UpdateEvent {
	
	public GetRelationArtTextEvent event;
	
	public UpdateGetRelationArtTextEvent(GetRelationArtTextEvent event) {
		this.event = event;
	}
}
