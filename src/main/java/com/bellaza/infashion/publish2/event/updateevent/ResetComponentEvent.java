/*
 * An UpdateEvent with two final flags; the one-argument constructor delegates to the two-argument
 * one with fromCrop false.
 */
package com.bellaza.infashion.publish2.event.updateevent;

public class ResetComponentEvent extends UpdateEvent {
	public final boolean cache;
	public final boolean fromCrop;
	
	public ResetComponentEvent(boolean cache) {
		this(cache, false);
	}
	
	public ResetComponentEvent(boolean cache, boolean fromCrop) {
		this.cache = cache;
		this.fromCrop = fromCrop;
	}
}
