/*
 * Carries one BeanPaster and a FROM tag with four possible constants; the constructor leaves
 * needRelation false, so callers must set it directly.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class UpdateSinglePasterEvent extends UpdateEvent {
	public BeanPaster paster;
	public FROM from;
	public boolean needRelation;
	
	public UpdateSinglePasterEvent(BeanPaster paster, FROM from) {
		this.paster = paster;
		this.from = from;
	}
	
	public enum FROM {
		PASTER_MALL, PASTER_BOTTOM, PASTER_OPEN, PASTER_CUSTOM
	}
}
