/*
 * Carries a scroll delta and a scroll type; both fields are public and writable.
 */
package com.bellaza.app.pastermall.event;

public class RecommendScrollEvent {
	public int scrollDy;
	public int scrollType;

	public RecommendScrollEvent(int scrollDy, int scrollType) {
		this.scrollDy = scrollDy;
		this.scrollType = scrollType;
	}
}
