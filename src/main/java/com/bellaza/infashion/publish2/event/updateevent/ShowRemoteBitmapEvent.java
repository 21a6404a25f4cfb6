/*
 * Carries a BeanHotplayServer given at construction; the constructor leaves magicID null, so
 * callers must assign it directly if it is needed.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish2.bean.BeanHotplayServer;

public class ShowRemoteBitmapEvent extends UpdateEvent {
	public BeanHotplayServer info;
	public String magicID;
	
	public ShowRemoteBitmapEvent(BeanHotplayServer info) {
		this.info = info;
	}
}
