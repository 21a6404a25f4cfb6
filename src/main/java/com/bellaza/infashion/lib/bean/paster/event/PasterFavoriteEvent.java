/*
 * Event carrying a local paster plus a flag, isAdd, set to true for adding to favorites and false
 * for removing.
 */
package com.bellaza.infashion.lib.bean.paster.event;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

public class PasterFavoriteEvent{
    public PasterFavoriteEvent(Bean_Local_Paster paster, boolean isAdd) {
	    this.paster = paster;
	    this.isAdd = isAdd;
    }
    public Bean_Local_Paster paster;
	public boolean isAdd;
}
