/*
 * Event with a type code (menu 0, watch 1), a position and a watch flag.
 */
package com.bellaza.infashion.module.square.event;

public class EretarEvent {
	public static final int TYPE_ERETAR_MEMU = 0;
	public static final int TYPE_ERETAR_WATCH = 1;
	
	public boolean isWatch;
	public int type ;
	public int position;
	
}
