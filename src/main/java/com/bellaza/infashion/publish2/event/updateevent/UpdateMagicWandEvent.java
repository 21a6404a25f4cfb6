/*
 * Carries one RowPaster stored as passed; unlike UpdatePlayPasterEvent, it derives no filter or
 * beauty settings from the row.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;

public class UpdateMagicWandEvent extends UpdateEvent {
	public BeanBaseOneKeyFacePaster.RowPaster mRowPasters;
	
	public UpdateMagicWandEvent(BeanBaseOneKeyFacePaster.RowPaster mRowPasters) {
		this.mRowPasters = mRowPasters;
	}
}
