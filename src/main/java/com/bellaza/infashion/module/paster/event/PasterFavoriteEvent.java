/*
 * Event pairing a local paster with an isAdd flag; the constructor sets both fields.
 */
package com.bellaza.infashion.module.paster.event;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

public class PasterFavoriteEvent {
	public Bean_Local_Paster paster;
	public boolean isAdd;
	public PasterFavoriteEvent(Bean_Local_Paster paster ,boolean isAdd){
		this.paster = paster;
		this.isAdd = isAdd;
	}
}
