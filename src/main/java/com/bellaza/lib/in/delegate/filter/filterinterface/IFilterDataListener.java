/*
 * Groups three callback interfaces: one for the result of a filter list request, one for progress
 * and completion when preparing a single FilterResItem, and one for loading an item at a list
 * position with percent progress.
 */
package com.bellaza.lib.in.delegate.filter.filterinterface;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;

import java.util.List;

public interface IFilterDataListener {
	public static interface IFilerListRequest {
		public void onFilterRequest(boolean isSuccess, List<FilterResItem> mList);
	}

	public static interface IFilerResourcePrepare {
		public void onFilterProgress(int progress);

		public void onFilterFetched(boolean isSuccId, FilterResItem item);
	}

	public static interface IFilerResItemLoad {
		public void onFilterLoad(int position, boolean isSucc);

		public void onFilterProgress(int percent);
	}
}
