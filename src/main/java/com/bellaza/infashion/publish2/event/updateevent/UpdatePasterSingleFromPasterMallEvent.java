/*
 * Update event that carries a single BeanPaster and holds the reference it is given.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;

public class UpdatePasterSingleFromPasterMallEvent extends UpdateEvent {
	public BeanPaster paster;

	public UpdatePasterSingleFromPasterMallEvent(BeanPaster paster) {
		this.paster = paster;
	}
}
