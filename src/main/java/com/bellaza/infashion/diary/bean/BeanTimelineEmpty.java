/*
 * Adds nothing to BeanTimelineBase, and its only constructor takes no arguments.
 */
package com.bellaza.infashion.diary.bean;

public class BeanTimelineEmpty extends BeanTimelineBase{

	public BeanTimelineEmpty() {
	}
	
}
