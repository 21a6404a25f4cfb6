/*
 * Wraps a list of FilterResItem entries in one public field.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;

import java.util.List;

public class FilterSyncRemoteData {
	public List<FilterResItem> list;
}
