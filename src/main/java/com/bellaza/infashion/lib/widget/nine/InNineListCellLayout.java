/*
 * Adds no behaviour to InNineAbsCellLayout; the one-argument constructor chains to the
 * two-argument one with null attributes.
 */
package com.bellaza.infashion.lib.widget.nine;

import android.content.Context;
import android.util.AttributeSet;

public class InNineListCellLayout extends InNineAbsCellLayout {
	public InNineListCellLayout(Context context) {
		this(context, null);
	}
	
	public InNineListCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
