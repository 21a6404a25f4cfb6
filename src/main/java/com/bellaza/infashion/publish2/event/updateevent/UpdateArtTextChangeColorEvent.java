/*
 * Wraps an ArtTextChangeColorEvent so it can travel as an UpdateEvent; the wrapped event reference
 * is stored as given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish.component.arttext.event.ArtTextChangeColorEvent;

public class UpdateArtTextChangeColorEvent extends UpdateEvent {
	
	public ArtTextChangeColorEvent event;
	
	public UpdateArtTextChangeColorEvent(ArtTextChangeColorEvent event) {
		this.event = event;
	}
	
}
