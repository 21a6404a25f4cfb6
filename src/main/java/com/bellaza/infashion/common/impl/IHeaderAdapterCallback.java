/*
 * Callbacks for switching an adapter's delete mode and its footer visibility.
 */
package com.bellaza.infashion.common.impl;

public interface IHeaderAdapterCallback {

	public void setDeleteMode(boolean deleteMode);

	public boolean isDeleteMode();

	public void hideFooterView(boolean hide);
}
