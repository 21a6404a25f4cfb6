/*
 * Event with a type code, where 0 is the only one defined, and a position.
 */
package com.bellaza.infashion.module.square.event;

public class BrandEvent {
	public static final int TYPE_TAG_MEMU = 0;
	
	public int type ;
	public int position;
	
}
