/*
 * An UpdateEvent carrying one public, mutable type string set by its constructor.
 */
package com.bellaza.infashion.publish2.event.updateevent;

public class ClearPasterEvent extends UpdateEvent {
	public String type;
	
	public ClearPasterEvent(String type) {
		this.type = type;
	}
	
}
