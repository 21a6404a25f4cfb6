/*
 * WheelAdapter over a fixed array: the item count is the array length, and each item is shown
 * through its toString. The maximum length is passed through from the constructor, or
 * DEFAULT_LENGTH (-1) when none is given.
 */
package com.bellaza.infashion.lib.widget.wheelview;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArrayWheelAdapter<T> implements WheelAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final int DEFAULT_LENGTH = -1;

	// items
	private T items[];
	// length
	private int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(T[] items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14140,
				new Class[]{int.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
					changeQuickRedirect, false, 14140, new Class[]{int.class}, String.class);
		}
		// Positions outside 0 to items.length - 1 return null instead of throwing; with three
		// items, position 3 or -1 gives null.
		if (position >= 0 && position < items.length) {
			return items[position].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}


	@Override
	public int getMaximumLength() {
		return length;
	}
}
