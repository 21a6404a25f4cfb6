/*
 * Declares accessors for a root view of type T, a header view and a zoom view, four boolean state
 * queries, and a hook that reads styled attributes.
 */
package com.bellaza.infashion.diary.zoom.base;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
	T getPullRootView();
	View getHeaderView();
	View getZoomView();
	boolean isPullToZoomEnabled();
	boolean isZooming();
	boolean isParallax();
	boolean isHideHeader();
	void handleStyledAttributes(TypedArray a);
}
