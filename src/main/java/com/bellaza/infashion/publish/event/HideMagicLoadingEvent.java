/*
 * Event with one flag, mShowCancel, fixed at construction for subscribers to read.
 */
package com.bellaza.infashion.publish.event;

public class HideMagicLoadingEvent {
	public boolean mShowCancel;

	public HideMagicLoadingEvent(boolean showCancel) {
		mShowCancel = showCancel;
	}
}
