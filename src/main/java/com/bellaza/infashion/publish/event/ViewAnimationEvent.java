/*
 * Event that carries one flag, moveOut, copied from the constructor argument.
 */
package com.bellaza.infashion.publish.event;

public class ViewAnimationEvent {
	public boolean moveOut;
	
	public ViewAnimationEvent(boolean inOrOut) {
		moveOut = inOrOut;
	}
}
