/*
 * Carries a group position and a child position, taken from the constructor's two ints.
 */
package com.bellaza.infashion.usercenter.event;

public class AddmoreTopicEvent {
	public AddmoreTopicEvent(int i, int j){
		groupposition = i;
		childposition = j;
		}
	public int groupposition,childposition;
}
