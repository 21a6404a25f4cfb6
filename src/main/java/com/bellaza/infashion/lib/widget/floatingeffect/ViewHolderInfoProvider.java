/*
 * Contract for an item view, a titled-position lookup over a range that may return NOT_FOUND, and
 * floating-holder binding.
 */
package com.bellaza.infashion.lib.widget.floatingeffect;

import android.view.View;

public interface ViewHolderInfoProvider {
	View getItemView();
	
	int NOT_FOUND = -1;
	
	int getFirstItemPositionWithTitleForRange(int start, int end);
	
	void bindFloatingView(FloatingViewHolder holder);
}
