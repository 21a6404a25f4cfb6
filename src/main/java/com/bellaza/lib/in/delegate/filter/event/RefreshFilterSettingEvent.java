/*
 * Immutable event that carries a type string and a list of FilterResItem; the constructor stores
 * the list reference as given.
 */
package com.bellaza.lib.in.delegate.filter.event;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;

import java.util.List;

public class RefreshFilterSettingEvent {

	public final String type;
	public final List<FilterResItem> filterResList;
	public RefreshFilterSettingEvent(String type, List<FilterResItem> filterResList){
		this.type = type;
		this.filterResList = filterResList;
	}
}
