/*
 * Wraps a SwapWordArtEvent so it can travel as an UpdateEvent; the wrapped event reference is
 * stored as given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;

public class UpdateSwapWordArtEvent extends UpdateEvent {
	
	public SwapWordArtEvent event;
	
	public UpdateSwapWordArtEvent(SwapWordArtEvent event) {
		this.event = event;
	}
	
}
