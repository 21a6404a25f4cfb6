/*
 * Event carrying one flag, cancelGroup, fixed at construction for subscribers to read.
 */
package com.bellaza.infashion.story.events;

/**
 * @Description 能不能组图 event
 *
 */
public class StoryCancelGroupEvent {

	public boolean cancelGroup;

	public StoryCancelGroupEvent(boolean cancelGroup) {
		this.cancelGroup = cancelGroup;
	}
}
