/*
 * Carries a BeanPublishTag with an int editIdentifier, both set by the constructor but left public
 * and mutable.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;

public class UpdateTagEvent extends UpdateEvent {
	public BeanPublishTag beanTag;
	public int editIdentifier;
	
	public UpdateTagEvent(BeanPublishTag beanTag, int editIdentifier) {
		this.beanTag = beanTag;
		this.editIdentifier = editIdentifier;
	}
	
}
