/*
 * Tag event with a type code (menu 0, watch 1), a position and a watch flag.
 */
package com.bellaza.infashion.module.square.event;

public class TagEvent {
	public static final int TYPE_TAG_MEMU = 0;
	public static final int TYPE_TAG_WATCH = 1;
	
	public int type ;
	public int position;
	
	public boolean watch;
	
}
