/*
 * Contract for downloading and unzipping a single FilterResItem, and for comparing an old and a
 * new item to report whether a newer version exists.
 */
package com.bellaza.lib.in.delegate.filter.filterinterface;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;

public interface IFilterPrepareAction {

	public void downloadSingle(FilterResItem item);

	public void unzipSingle(FilterResItem item);

	public boolean checkNewVersion(FilterResItem oldItem, FilterResItem newItem);

}
