/*
 * Holds a sync index, a sync state and a list position as plain public fields.
 */
package com.bellaza.infashion.publish2.component.function.filter;

public class FilterSyncData {
	public int syncIndex;
	public int syncState;
	public int position;
}
