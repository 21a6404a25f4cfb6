/*
 * Wraps an ArtTextEditApplyEvent so it can travel as an UpdateEvent; the wrapped event reference
 * is stored as given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish.component.arttext.event.ArtTextEditApplyEvent;

public class UpdateArtTextEditApplyEvent extends UpdateEvent {
	
	public ArtTextEditApplyEvent event;
	
	public UpdateArtTextEditApplyEvent(ArtTextEditApplyEvent event) {
		this.event = event;
	}
	
}
