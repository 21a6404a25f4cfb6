/*
 * Computes how tall a grid of one to nine cells should be for a given width and gap, and places
 * each cell inside that height. measure picks a total height for the cell count, then passes it
 * with the width and gap to updateLayoutInfos. updateLayoutInfos writes x, y, w and h into the
 * LayoutInfo objects the caller already holds. The nested list is indexed by cell count minus one,
 * so those objects act as shared state between the caller and this class. Most layouts use a
 * full-width 4:3 header over one or more rows of square cells.
 */
package com.bellaza.infashion.publish.component.publish.widget;

import java.util.List;

public class MeasureUtil {
	/**
	 * Width multipliers for the large cell in the five-cell layout; only RATIO_1X1_5 is read in
	 * this class.
	 */
	public static final float RATIO_1X1_5 = 0.633333f;
	public static final float RATIO_1X1_5_1 = 0.355555f;

	/**
	 * Width-to-height multiplier for the full-width header cell: width 1080 gives 810.
	 */
	public static final float RATIO_4X3 = 0.75f;
	/**
	 * Used only for a single cell, which is taller than it is wide: width 1080 gives 1440.
	 */
	public static final float RATIO_3X4 = 1.3333334f;

    /**
     * Returns the grid height and, as a side effect, fills the LayoutInfo list at index size - 1,
     * so layouts needs at least size entries. With width 1080 and edge 10, sizes 1 to 9 give 1440,
     * 1630, 1355, 1173, 1228, 1080, 1536, 1261 and 1355.
     */
    public static int measure(InAbsCellLayout view, int size, int width, int height, int edge, List<List<InAbsCellLayout.LayoutInfo>> layouts) {
		// unsupported sizes keep the incoming height
		int h = height;

        if (size == 1) {
			h = (int) (width * RATIO_3X4 + 0.0f);
        } else if (size == 2) {
			h = (int) (width * RATIO_4X3 + 0.0f);
			// Two stacked 4:3 cells with one gap: 810 * 2 + 10 = 1630.
			h = h * 2 + edge;
        } else if (size == 3) {
			h = (int) (width * RATIO_4X3 + 0.0f) + (width - edge) / 2 + edge;
        } else if (size == 4) {
			// Header plus one row of three squares, each (width - 2 * edge) / 3 wide: 810 + 353 +
			// 10 = 1173.
			h = (int) (width * RATIO_4X3 + 0.0f) + (width - edge * 2) / 3 + edge;
        } else if (size == 5) {
			// Width 1080 times 0.633333 truncates to 683. Adding a half-width square row gives 683
			// + 535 + 10 = 1228.
			h = (int) (width * RATIO_1X1_5 + 0.0f) + (width - edge) / 2 + edge;
        } else if (size == 6) {
			h = width;
        } else if (size == 7) {
			h = (int) (width * RATIO_4X3 + 0.0f) + (width - edge * 2) / 3 * 2 + 2 * edge;
        } else if (size == 8) {
			// A row of two half-width squares over two rows of three squares, with two gaps: 535 +
			// 706 + 20 = 1261.
			h = (width - edge) / 2 + (width - edge * 2) / 3 * 2 + 2 * edge;
        } else if (size == 9) {
			h = (int) (width * RATIO_4X3 + 0.0f) + (width - edge * 3) / 2 + 2 * edge;
        }

		// A zero or negative size skips the layout step, which keeps layouts.get from being called
		// with a negative index.
		if (size > 0) {
            updateLayoutInfos(size, width, h, edge, layouts.get(size - 1));
        }
		return h;
    }

	/**
	 * Overwrites the fields of the first size entries in place and creates no objects. A list
	 * shorter than size throws IndexOutOfBoundsException. Sizes outside 1 to 9 leave every entry
	 * untouched.
	 */
	public static void updateLayoutInfos(int size, int width, int height, int edge, List<InAbsCellLayout.LayoutInfo> artTextItems) {
		if (size == 1) {
			InAbsCellLayout.LayoutInfo item = artTextItems.get(0);

			item.x = 0;
			item.y = 0;
			item.w = width;
			item.h = height;
		} else if (size == 2) {
			int smallItemHeight = (int) (width * RATIO_4X3);

			for (int i = 0; i < size; i++) {
				InAbsCellLayout.LayoutInfo item = artTextItems.get(i);

				item.x = 0;
				// Each y step uses the 4:3 header height plus the gap, while h is half of the
				// total height minus one gap.
				item.y = (smallItemHeight + edge) * i;
				item.w = width;
				item.h = (height - edge) / 2;
			}
		} else if (size == 3) {
			int smallItemHeight = (int) (width * RATIO_4X3);
			// Two squares share the row below the header. Width 1080 and edge 10 give 535, and the
			// second square starts at x = 545.
			int smallItemWidth = (width - edge) / 2;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
			item0.w = width;
			item0.h = smallItemHeight;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = 0;
			item1.y = smallItemHeight + edge;
			item1.w = smallItemWidth;
			item1.h = smallItemWidth;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = smallItemWidth + edge;
			item2.y = smallItemHeight + edge;
			item2.w = smallItemWidth;
			item2.h = smallItemWidth;
		} else if (size == 4) {
			int smallItemHeight = (int) (width * RATIO_4X3);
			// Three squares under the header. Width 1080 and edge 10 give 353, placed at x = 0,
			// 363 and 726.
			int smallItemWidth = (width - edge * 2) / 3;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
			item0.w = width;
			item0.h = smallItemHeight;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = 0;
			item1.y = smallItemHeight + edge;
			item1.w = smallItemWidth;
			item1.h = smallItemWidth;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = smallItemWidth + edge;
			item2.y = smallItemHeight + edge;
			item2.w = smallItemWidth;
			item2.h = smallItemWidth;

			InAbsCellLayout.LayoutInfo item3 = artTextItems.get(3);

			item3.x = (smallItemWidth + edge) * 2;
			item3.y = smallItemHeight + edge;
			item3.w = smallItemWidth;
			item3.h = smallItemWidth;
		} else if (size == 5) {
			// The large square on the left is 683 wide for width 1080. The right column is 1080 -
			// 683 - 10 = 387 wide.
			int smallItemSize1 = (int) (width * RATIO_1X1_5 + 0.0f);
			int smallItemSize = width - smallItemSize1 - edge;

			// Two cells stack beside the large square, splitting its side minus one gap: (683 -
			// 10) / 2 = 336.
			int leftItemHeight = (smallItemSize1 - edge) / 2;
			// The bottom row holds two 535-pixel squares starting at y = 683 + 10 = 693.
			int leftItemWidth1 = (width - edge) / 2;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
			item0.w = smallItemSize1;
			item0.h = smallItemSize1;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = smallItemSize1 + edge;
			item1.y = 0;
			item1.w = smallItemSize;
			item1.h = leftItemHeight;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = smallItemSize1 + edge;
			item2.y = leftItemHeight + edge;
			item2.w = smallItemSize;
			item2.h = leftItemHeight;

			InAbsCellLayout.LayoutInfo item3 = artTextItems.get(3);

			item3.x = 0;
			item3.y = smallItemSize1 + edge;
			item3.w = leftItemWidth1;
			item3.h = leftItemWidth1;

			InAbsCellLayout.LayoutInfo item4 = artTextItems.get(4);

			item4.x = leftItemWidth1 + edge;
			item4.y = smallItemSize1 + edge;
			item4.w = leftItemWidth1;
			item4.h = leftItemWidth1;
		} else if (size == 6) {
			int smallItemWidth = (width - edge * 2) / 3;
			int smallItemWidth1 = (width - edge * 2) / 3;
			// The large square spans two small sides plus a gap: 353 * 2 + 10 = 716. Two small
			// squares stack to its right at x = 726, and a row of three fills y = 726.
			int smallItemHeigh1 = smallItemWidth * 2 + edge;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
			item0.w = smallItemHeigh1;
			item0.h = smallItemHeigh1;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = smallItemHeigh1 + edge;
			item1.y = 0;
			item1.w = smallItemWidth;
			item1.h = smallItemWidth;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = smallItemHeigh1 + edge;
			item2.y = smallItemWidth + edge;
			item2.w = smallItemWidth;
			item2.h = smallItemWidth;

			InAbsCellLayout.LayoutInfo item3 = artTextItems.get(3);

			item3.x = 0;
			item3.y = smallItemHeigh1 + edge;
			item3.w = smallItemWidth1;
			item3.h = smallItemWidth1;

			InAbsCellLayout.LayoutInfo item4 = artTextItems.get(4);

			item4.x = smallItemWidth1 + edge;
			item4.y = smallItemHeigh1 + edge;
			item4.w = smallItemWidth1;
			item4.h = smallItemWidth1;

			InAbsCellLayout.LayoutInfo item5 = artTextItems.get(5);

			item5.x = (smallItemWidth1 + edge) * 2;
			item5.y = smallItemHeigh1 + edge;
			item5.w = smallItemWidth1;
			item5.h = smallItemWidth1;
		} else if (size == 7) {
            int width1 = width;
			int smallItemHeight1 = (int) (width * RATIO_4X3);
			// Two rows of three squares sit under the header. With width 1080 and edge 10 the
			// second row starts at y = 810 + 353 + 20 = 1183.
			int smallItemSize = (width - edge * 2) / 3;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
            item0.w = width1;
			item0.h = smallItemHeight1;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = 0;
			item1.y = smallItemHeight1 + edge;
			item1.w = smallItemSize;
			item1.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = smallItemSize + edge;
			item2.y = smallItemHeight1 + edge;
			item2.w = smallItemSize;
			item2.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item3 = artTextItems.get(3);

			item3.x = (smallItemSize + edge) * 2;
			item3.y = smallItemHeight1 + edge;
			item3.w = smallItemSize;
			item3.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item4 = artTextItems.get(4);

			item4.x = 0;
			item4.y = smallItemHeight1 + smallItemSize + edge * 2;
			item4.w = smallItemSize;
			item4.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item5 = artTextItems.get(5);

			item5.x = smallItemSize + edge;
			item5.y = smallItemHeight1 + smallItemSize + edge * 2;
			item5.w = smallItemSize;
			item5.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item6 = artTextItems.get(6);

			item6.x = (smallItemSize + edge) * 2;
			item6.y = smallItemHeight1 + smallItemSize + edge * 2;
			item6.w = smallItemSize;
			item6.h = smallItemSize;
		} else if (size == 8) {
			// Two half-width squares form the top row (535 each). Two rows of three 353-pixel
			// squares follow at y = 545 and y = 908.
			int smallItemSize1 = (width - edge) / 2;
			int smallItemSize = (width - edge * 2) / 3;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
			item0.w = smallItemSize1;
			item0.h = smallItemSize1;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = smallItemSize1 + edge;
			item1.y = 0;
			item1.w = smallItemSize1;
			item1.h = smallItemSize1;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = 0;
			item2.y = smallItemSize1 + edge;
			item2.w = smallItemSize;
			item2.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item3 = artTextItems.get(3);

			item3.x = smallItemSize + edge;
			item3.y = smallItemSize1 + edge;
			item3.w = smallItemSize;
			item3.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item4 = artTextItems.get(4);

			item4.x = (smallItemSize + edge) * 2;
			item4.y = smallItemSize1 + edge;
			item4.w = smallItemSize;
			item4.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item5 = artTextItems.get(5);

			item5.x = 0;
			item5.y = smallItemSize1 + edge * 2 + smallItemSize;
			item5.w = smallItemSize;
			item5.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item6 = artTextItems.get(6);

			item6.x = smallItemSize + edge;
			item6.y = smallItemSize1 + edge * 2 + smallItemSize;
			item6.w = smallItemSize;
			item6.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item7 = artTextItems.get(7);

			item7.x = (smallItemSize + edge) * 2;
			item7.y = smallItemSize1 + edge * 2 + smallItemSize;
			item7.w = smallItemSize;
			item7.h = smallItemSize;
		} else if (size == 9) {
            int width1 = width;
			int smallItemHeight1 = (int) (width * RATIO_4X3);
			// The side is the floored quarter of the width left after three gaps. Width 1080 and
			// edge 10 give 1050 / 4 = 262.
			int smallItemSize = (width - edge * 3) / 4;

			InAbsCellLayout.LayoutInfo item0 = artTextItems.get(0);

			item0.x = 0;
			item0.y = 0;
            item0.w = width1;
			item0.h = smallItemHeight1;

			InAbsCellLayout.LayoutInfo item1 = artTextItems.get(1);

			item1.x = 0;
			item1.y = smallItemHeight1 + edge;
			item1.w = smallItemSize;
			item1.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item2 = artTextItems.get(2);

			item2.x = smallItemSize + edge;
			item2.y = smallItemHeight1 + edge;
			item2.w = smallItemSize;
			item2.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item3 = artTextItems.get(3);

			item3.x = (smallItemSize + edge) * 2;
			item3.y = smallItemHeight1 + edge;
			item3.w = smallItemSize;
			item3.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item4 = artTextItems.get(4);

			item4.x = (smallItemSize + edge) * 3;
			item4.y = smallItemHeight1 + edge;
			item4.w = smallItemSize;
			item4.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item5 = artTextItems.get(5);

			item5.x = 0;
			item5.y = smallItemHeight1 + edge * 2 + smallItemSize;
			item5.w = smallItemSize;
			item5.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item6 = artTextItems.get(6);

			item6.x = smallItemSize + edge;
			item6.y = smallItemHeight1 + edge * 2 + smallItemSize;
			item6.w = smallItemSize;
			item6.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item7 = artTextItems.get(7);

			item7.x = (smallItemSize + edge) * 2;
			item7.y = smallItemHeight1 + edge * 2 + smallItemSize;
			item7.w = smallItemSize;
			item7.h = smallItemSize;

			InAbsCellLayout.LayoutInfo item8 = artTextItems.get(8);

			item8.x = (smallItemSize + edge) * 3;
			item8.y = smallItemHeight1 + edge * 2 + smallItemSize;
			item8.w = smallItemSize;
			item8.h = smallItemSize;
		}
	}
}
