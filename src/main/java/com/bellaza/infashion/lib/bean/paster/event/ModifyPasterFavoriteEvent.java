/*
 * Event carrying a paster id and its new favorite state, both set in the constructor.
 */
package com.bellaza.infashion.lib.bean.paster.event;

public class ModifyPasterFavoriteEvent {
	public boolean mIsFavorite;
	public String mPasterId;
	public ModifyPasterFavoriteEvent(String pasterId, boolean isFavorite) {
		mPasterId = pasterId;
		mIsFavorite = isFavorite;
	}
}
