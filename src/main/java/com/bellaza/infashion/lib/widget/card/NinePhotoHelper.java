/*
 * Looks up, for a grid holding size photos, whether the photo at a given position is large;
 * PHOTO_MAP row size-1 lists one flag per position.
 */
package com.bellaza.infashion.lib.widget.card;

import com.meituan.robust.ChangeQuickRedirect;

public class NinePhotoHelper {
	public static ChangeQuickRedirect changeQuickRedirect;
	static final int[][] PHOTO_MAP = new int[9][];
	static{
		PHOTO_MAP[0] = new int[]{1};
		PHOTO_MAP[1] = new int[]{1,1};
		PHOTO_MAP[2] = new int[]{1,1,1};
		PHOTO_MAP[3] = new int[]{1,0,0,0};
		PHOTO_MAP[4] = new int[]{1,0,0,1,1};
		PHOTO_MAP[5] = new int[]{1,0,0,0,0,0};
		PHOTO_MAP[6] = new int[]{1,0,0,0,0,0,0};
		PHOTO_MAP[7] = new int[]{1,1,0,0,0,0,0,0};
		PHOTO_MAP[8] = new int[]{1,0,0,0,0,0,0,0,0};
	}

	public static final boolean isLarge(int size, int pos) {
		// Size must be 1 to 9 and pos 0 to size-1, or the array access throws. For example, size 5
		// and pos 3 read PHOTO_MAP[4][3] = 1, which gives true.
		return PHOTO_MAP[size - 1][pos] == 1;
	}
}
