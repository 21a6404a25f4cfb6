/*
 * Event carrying a paster id and a favorite state, both set by its only constructor.
 */
package com.bellaza.infashion.module.paster.event;

public class ModifyPasterFavoriteEvent {
	public ModifyPasterFavoriteEvent(String pasterId , boolean isFavorite){
		mPasterId = pasterId;
		mIsFavorite = isFavorite;
	}
	public String mPasterId;
	public boolean mIsFavorite;
}
