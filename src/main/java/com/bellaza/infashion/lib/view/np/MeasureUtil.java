/*
 * Computes the pixel height of a grid of 1 to 9 cells from its width and the gap between cells,
 * and the x, y, w and h box of each cell. measure works out the height, then passes it with the
 * width and gap to updateLayoutInfos, which writes the boxes into the LayoutInfo list kept for
 * that cell count. measureOnly returns the same heights without touching any list. Several layouts
 * start with a full-width cell and place rows of equal square cells below it. measure and
 * updateLayoutInfos first offer the call to the PatchProxy hook and run their own body only when
 * no patch claims it.
 */
package com.bellaza.infashion.lib.view.np;

import com.bellaza.infashion.lib.view.np.InAbsCellLayout.LayoutInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MeasureUtil {

	public static final
	float RATIO_3X4 = 4f / 3f;
	/**
	 * Height per unit width for full-width cells: 0.75, so a 300-wide cell is 225 tall after the
	 * +0.5 rounding in the height formulas.
	 */
	public static final
	float RATIO_4X3 = 3f / 4f;
	/**
	 * Fraction of the width used as the side of the big square in the five-cell layout: width 300
	 * gives 190 after rounding.
	 */
	public static final
	float RATIO_1X1_5 = 0.633333f;
	public static final
	float RATIO_1X1_5_1 = 0.355555f;

	/**
	 * Static hook handed to each PatchProxy check in this class along with that method's id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Returns the grid height for count cells by the same formulas as measure, with no patch check
	 * and no layout writes. Counts outside 1 to 9 return measuredHeight unchanged, so the caller's
	 * value is the fallback. Width 300, gap 6, count 3: 225 + 147 + 6 = 378.
	 */
	public static int measureOnly( InAbsCellLayout layout, int count, int measuredWidth, int measuredHeight, int gap) {
		if (count == 1) {
			// Adding 0.5 before the int cast rounds to nearest: 0.75 * 301 = 225.75 becomes 226.
			measuredHeight = (int)(RATIO_4X3 * measuredWidth + 0.5f);
		} else 
		if (count == 2) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			measuredHeight = ratioHeight * 2 + gap;
		} else
		if (count == 3) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - gap) / 2;
			measuredHeight = ratioHeight + cellWidth + gap;
		} else
		if (count == 4) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - 2 * gap) / 3;
			measuredHeight = ratioHeight + cellWidth + gap;
		} else
		if(count == 5) {
			int ratioHeight = (int)(measuredWidth * RATIO_1X1_5 + 0.5f);
			int cellWidth = (measuredWidth - gap) / 2;
			measuredHeight = ratioHeight + cellWidth + gap;
		}
		else
		if(count == 6) {
			int ratioHeight = (int)(measuredWidth * RATIO_1X1_5 + 0.5f);
			// the six-cell grid is square
			measuredHeight = measuredWidth;
		}
		else
		if(count == 7) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - 2 * gap) / 3;
			measuredHeight = ratioHeight + cellWidth * 2 + gap * 2;
		}
		else
		if(count == 8) {
			// One row of two half-width squares, then two rows of third-width squares, each row
			// after the first preceded by a gap.
			int rowWidth = (measuredWidth - gap) / 2;
			int rowHeight = (measuredWidth - 2 * gap) / 3;
			measuredHeight = rowWidth + rowHeight * 2 + gap * 2;
		}
		else
		if(count == 9) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - 3 * gap) / 2;
			measuredHeight = ratioHeight + cellWidth + gap * 2;
		}
		return measuredHeight;
	}

	/**
	 * Computes the same height as measureOnly, then fills the layout boxes for count cells and
	 * returns the height. dataTable holds one LayoutInfo list per cell count at index count - 1,
	 * and that list needs at least count entries, or List.get throws IndexOutOfBoundsException.
	 */
	public static int measure( InAbsCellLayout layout, int count, int measuredWidth, int measuredHeight, int gap, List<List<LayoutInfo>> dataTable) {
		// When PatchProxy.isSupport reports a patch for method id 12821, the call goes through
		// accessDispatch and its Integer result is returned, skipping the body below.
		if (PatchProxy.isSupport(new Object[]{layout, count, measuredWidth, measuredHeight, gap, dataTable}, null, changeQuickRedirect, true, 12821,
				new Class[]{InAbsCellLayout.class, int.class, int.class, int.class, int.class, List.class}, int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{layout, count, measuredWidth, measuredHeight, gap, dataTable}, null, changeQuickRedirect, true, 12821,
					new Class[]{InAbsCellLayout.class, int.class, int.class, int.class, int.class, List.class}, int.class);
		}
		if (count == 1) {
			measuredHeight = (int)(RATIO_4X3 * measuredWidth + 0.5f);
		} else 
		if (count == 2) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			measuredHeight = ratioHeight * 2 + gap;
		} else
		if (count == 3) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - gap) / 2;
			measuredHeight = ratioHeight + cellWidth + gap;
		} else
		if (count == 4) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - 2 * gap) / 3;
			measuredHeight = ratioHeight + cellWidth + gap;
		} else
		if(count == 5) {
			// Big square plus one row of two half-width squares: width 300, gap 6 gives 190 + 147
			// + 6 = 343.
			int ratioHeight = (int)(measuredWidth * RATIO_1X1_5 + 0.5f);
			int cellWidth = (measuredWidth - gap) / 2;
			measuredHeight = ratioHeight + cellWidth + gap;
		}
		else
		if(count == 6) {
			int ratioHeight = (int)(measuredWidth * RATIO_1X1_5 + 0.5f);
			measuredHeight = measuredWidth;
		}
		else
		if(count == 7) {
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - 2 * gap) / 3;
			measuredHeight = ratioHeight + cellWidth * 2 + gap * 2;
		}
		else
		if(count == 8) {
			int rowWidth = (measuredWidth - gap) / 2;
			int rowHeight = (measuredWidth - 2 * gap) / 3;
			measuredHeight = rowWidth + rowHeight * 2 + gap * 2;
		}
		else
		if(count == 9) {
			// Width 300, gap 6: 225 + (300 - 18) / 2 + 12 = 378.
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			int cellWidth = (measuredWidth - 3 * gap) / 2;
			measuredHeight = ratioHeight + cellWidth + gap * 2;
		}
		
		// The guard keeps a count of 0 or less from reading index -1. A count above 9 still reads
		// entry count - 1, but updateLayoutInfos sets nothing for it.
		if (count > 0) {
			updateLayoutInfos(count, measuredWidth, measuredHeight, gap, dataTable.get(count - 1));
		}
		return measuredHeight;
	}

	/**
	 * Writes x, y, w and h into the first count entries in place, with (0, 0) at the grid's
	 * top-left and each neighbour offset by its size plus gap. Entries past count are left as they
	 * are, and counts outside 1 to 9 change nothing. Sizes come from measuredWidth, except that
	 * counts 1 and 2 take heights from the measuredHeight passed in.
	 */
	public static
	void updateLayoutInfos( int count, int measuredWidth, int measuredHeight, int gap, List<LayoutInfo> dataTable) {
		// Same patch hook as in measure, under method id 12822; once the patched call returns, the
		// body below is skipped.
		if (PatchProxy.isSupport(new Object[]{count, measuredWidth, measuredHeight, gap, dataTable}, null, changeQuickRedirect, true, 12822,
				new Class[]{int.class, int.class, int.class, int.class, List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{count, measuredWidth, measuredHeight, gap, dataTable}, null, changeQuickRedirect, true, 12822,
					new Class[]{int.class, int.class, int.class, int.class, List.class}, void.class);
			return;
		}
		if (count == 1) {
			LayoutInfo layoutInfo = dataTable.get(0);
			int ratioHeight = (int)(measuredWidth * RATIO_4X3 + 0.5f);
			layoutInfo.x = 0;
			layoutInfo.y = 0;
			layoutInfo.w = measuredWidth;
			// h takes the caller's measuredHeight rather than a ratio, so the single cell fills
			// whatever height was measured.
			layoutInfo.h = measuredHeight;
		} else 
		if (count == 2) {
			// The cast truncates: 0.75 * 300 = 225. Width 300, gap 6, height 456: the cells sit at
			// y 0 and 231, each (456 - 6) / 2 = 225 tall.
			int rowHeight = (int)(measuredWidth * RATIO_4X3);
			for(int i = 0; i < count; i++) {
				LayoutInfo layoutInfo = dataTable.get(i);
				layoutInfo.x = 0;
				layoutInfo.y = (rowHeight + gap) * i;
				layoutInfo.w = measuredWidth;
				layoutInfo.h = (measuredHeight - gap) / 2;
			}
		} else
		if (count == 3) {
			// Width 300, gap 6: a 300 by 225 top cell, then two 147 squares at y 231, x 0 and 153.
			int rowHeight = (int)(measuredWidth * RATIO_4X3);
			int cellSize = (measuredWidth - gap) / 2;
			LayoutInfo layoutInfo = dataTable.get(0);
			layoutInfo.x = 0;
			layoutInfo.y = 0;
			layoutInfo.w = measuredWidth;
			layoutInfo.h = rowHeight;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = 0;
			layoutInfo2.y = rowHeight + gap;
			layoutInfo2.w = cellSize;
			layoutInfo2.h = cellSize;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = gap + cellSize ;
			layoutInfo3.y = rowHeight + gap;
			layoutInfo3.w = cellSize;
			layoutInfo3.h = cellSize;
		} else
		if (count == 4) {

			int rowHeight = (int)(measuredWidth * RATIO_4X3);
			// Three squares share the width less two gaps: width 300, gap 6 gives 96, placed at x
			// 0, 102 and 204.
			int cellSize = (measuredWidth - 2 * gap) / 3;
			
			LayoutInfo layoutInfo = dataTable.get(0);
			layoutInfo.x = 0;
			layoutInfo.y = 0;
			layoutInfo.w = measuredWidth;
			layoutInfo.h = rowHeight;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = 0;
			layoutInfo2.y = rowHeight + gap;
			layoutInfo2.w = cellSize;
			layoutInfo2.h = cellSize;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = gap + cellSize ;
			layoutInfo3.y = rowHeight + gap;
			layoutInfo3.w = cellSize;
			layoutInfo3.h = cellSize;

			LayoutInfo layoutInfo4 = dataTable.get(3);
			layoutInfo4.x = gap * 2 + cellSize * 2;
			layoutInfo4.y = rowHeight + gap;
			layoutInfo4.w = cellSize;
			layoutInfo4.h = cellSize;
		} else
		if (count == 5) {

			// Width 300, gap 6: a 190 square at the top left; to its right two cells 104 wide and
			// 92 tall at x 196, y 0 and 98; below, two 147 squares at y 196, x 0 and 153.
			int rowHeight = (int)(measuredWidth * RATIO_1X1_5 + 0.5f);
			// Used as the width of the two right-hand cells: what remains of the row after the big
			// square and one gap.
			int cellHeight = measuredWidth - rowHeight - gap;
			int cellSize = (rowHeight - gap) / 2;
			int cellWidth = (measuredWidth - gap) / 2;
			
			LayoutInfo layoutInfo = dataTable.get(0);
			layoutInfo.x = 0;
			layoutInfo.y = 0;
			layoutInfo.w = rowHeight;
			layoutInfo.h = rowHeight;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = rowHeight + gap;
			layoutInfo2.y = 0;
			layoutInfo2.w = cellHeight;
			layoutInfo2.h = cellSize;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = rowHeight + gap ;
			layoutInfo3.y = cellSize + gap;
			layoutInfo3.w = cellHeight;
			layoutInfo3.h = cellSize;

			LayoutInfo layoutInfo4 = dataTable.get(3);
			layoutInfo4.x = 0;
			layoutInfo4.y = rowHeight + gap;
			layoutInfo4.w = cellWidth;
			layoutInfo4.h = cellWidth;

			LayoutInfo layoutInfo5 = dataTable.get(4);
			layoutInfo5.x = cellWidth + gap;
			layoutInfo5.y = rowHeight + gap;
			layoutInfo5.w = cellWidth;
			layoutInfo5.h = cellWidth;
		}
		else
		if (count == 6) {

			// Width 300, gap 6: cells of 96 and a 198 square spanning two cells plus a gap. The
			// right column sits at x 204, y 0 and 102, and the bottom row at y 204 ends at 300.
			int rowCellSize = (measuredWidth - 2 * gap) / 3;
			int cellSize = (measuredWidth - 2 * gap) / 3;
			int bigCell = rowCellSize * 2 + gap;
			
			LayoutInfo layoutInfo = dataTable.get(0);
			layoutInfo.x = 0;
			layoutInfo.y = 0;
			layoutInfo.w = bigCell;
			layoutInfo.h = bigCell;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = bigCell + gap;
			layoutInfo2.y = 0;
			layoutInfo2.w = rowCellSize;
			layoutInfo2.h = rowCellSize;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = bigCell + gap ;
			layoutInfo3.y = rowCellSize + gap;
			layoutInfo3.w = rowCellSize;
			layoutInfo3.h = rowCellSize;

			LayoutInfo layoutInfo4 = dataTable.get(3);
			layoutInfo4.x = 0;
			layoutInfo4.y = bigCell + gap;
			layoutInfo4.w = cellSize;
			layoutInfo4.h = cellSize;

			LayoutInfo layoutInfo5 = dataTable.get(4);
			layoutInfo5.x = cellSize + gap;
			layoutInfo5.y = bigCell + gap;
			layoutInfo5.w = cellSize;
			layoutInfo5.h = cellSize;

			LayoutInfo layoutInfo6 = dataTable.get(5);
			layoutInfo6.x = cellSize * 2 + gap * 2;
			layoutInfo6.y = bigCell + gap;
			layoutInfo6.w = cellSize;
			layoutInfo6.h = cellSize;
		}
		else
		if(count == 7) {
			// Width 300, gap 6: a 225-tall full-width cell, then two rows of 96 squares at y 231
			// and 333, x 0, 102 and 204.
			int rowHeight = (int)(measuredWidth * RATIO_4X3);
			int cellSize = (measuredWidth - 2 * gap) / 3;

			LayoutInfo layoutInfo1 = dataTable.get(0);
			layoutInfo1.x = 0;
			layoutInfo1.y = 0;
			layoutInfo1.w = measuredWidth;
			layoutInfo1.h = rowHeight;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = 0;
			layoutInfo2.y = rowHeight + gap;
			layoutInfo2.w = cellSize;
			layoutInfo2.h = cellSize;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = cellSize + gap;
			layoutInfo3.y = rowHeight + gap;
			layoutInfo3.w = cellSize;
			layoutInfo3.h = cellSize;

			LayoutInfo layoutInfo4 = dataTable.get(3);
			layoutInfo4.x = cellSize * 2 + gap * 2;
			layoutInfo4.y = rowHeight + gap;
			layoutInfo4.w = cellSize;
			layoutInfo4.h = cellSize;

			LayoutInfo layoutInfo5 = dataTable.get(4);
			layoutInfo5.x = 0;
			layoutInfo5.y = rowHeight + gap * 2 + cellSize;
			layoutInfo5.w = cellSize;
			layoutInfo5.h = cellSize;

			LayoutInfo layoutInfo6 = dataTable.get(5);
			layoutInfo6.x = cellSize + gap;
			layoutInfo6.y = rowHeight + gap * 2 + cellSize;
			layoutInfo6.w = cellSize;
			layoutInfo6.h = cellSize;

			LayoutInfo layoutInfo7 = dataTable.get(6);
			layoutInfo7.x = cellSize * 2 + gap * 2;
			layoutInfo7.y = rowHeight + gap * 2 + cellSize;
			layoutInfo7.w = cellSize;
			layoutInfo7.h = cellSize;
		}
		else
		if(count == 8) {
			// Width 300, gap 6: two 147 squares on top at x 0 and 153, then rows of 96 squares at
			// y 153 and 255, ending at 351, the height measure gives.
			int rowWidth = (measuredWidth - gap) / 2;

			int cellSize = (measuredWidth - 2 * gap) / 3;

			LayoutInfo layoutInfo1 = dataTable.get(0);
			layoutInfo1.x = 0;
			layoutInfo1.y = 0;
			layoutInfo1.w = rowWidth;
			layoutInfo1.h = rowWidth;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = rowWidth + gap;
			layoutInfo2.y = 0;
			layoutInfo2.w = rowWidth;
			layoutInfo2.h = rowWidth;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = 0;
			layoutInfo3.y = rowWidth + gap;
			layoutInfo3.w = cellSize;
			layoutInfo3.h = cellSize;

			LayoutInfo layoutInfo4 = dataTable.get(3);
			layoutInfo4.x = cellSize + gap;
			layoutInfo4.y = rowWidth + gap;
			layoutInfo4.w = cellSize;
			layoutInfo4.h = cellSize;

			LayoutInfo layoutInfo5 = dataTable.get(4);
			layoutInfo5.x = cellSize * 2 + gap * 2;
			layoutInfo5.y = rowWidth + gap;
			layoutInfo5.w = cellSize;
			layoutInfo5.h = cellSize;

			LayoutInfo layoutInfo6 = dataTable.get(5);
			layoutInfo6.x = 0;
			layoutInfo6.y = rowWidth + gap * 2 + cellSize;
			layoutInfo6.w = cellSize;
			layoutInfo6.h = cellSize;

			LayoutInfo layoutInfo7 = dataTable.get(6);
			layoutInfo7.x = cellSize + gap;
			layoutInfo7.y = rowWidth + gap * 2 + cellSize;
			layoutInfo7.w = cellSize;
			layoutInfo7.h = cellSize;

			LayoutInfo layoutInfo8 = dataTable.get(7);
			layoutInfo8.x = cellSize * 2 + gap * 2;
			layoutInfo8.y = rowWidth + gap * 2 + cellSize;
			layoutInfo8.w = cellSize;
			layoutInfo8.h = cellSize;
		}
		else
		if(count == 9) {
			// Width 300, gap 6: the full-width top cell is 225 tall, and the two rows below start
			// at y 231 and 307, with x at 0, 76, 152 and 228.
			int ratioHeight = (int)(measuredWidth * RATIO_4X3);
			// Four cells per row below the full-width cell.
			// Width 300, gap 6: 282 / 4 = 70.
			int cellWidth = (measuredWidth - 3 * gap) / 4;

			LayoutInfo layoutInfo1 = dataTable.get(0);
			layoutInfo1.x = 0;
			layoutInfo1.y = 0;
			layoutInfo1.w = measuredWidth;
			layoutInfo1.h = ratioHeight;

			LayoutInfo layoutInfo2 = dataTable.get(1);
			layoutInfo2.x = 0;
			layoutInfo2.y = ratioHeight + gap;
			layoutInfo2.w = cellWidth;
			layoutInfo2.h = cellWidth;

			LayoutInfo layoutInfo3 = dataTable.get(2);
			layoutInfo3.x = cellWidth + gap;
			layoutInfo3.y = ratioHeight + gap;
			layoutInfo3.w = cellWidth;
			layoutInfo3.h = cellWidth;

			LayoutInfo layoutInfo4 = dataTable.get(3);
			layoutInfo4.x = cellWidth * 2 + gap * 2;
			layoutInfo4.y = ratioHeight + gap;
			layoutInfo4.w = cellWidth;
			layoutInfo4.h = cellWidth;

			LayoutInfo layoutInfo5 = dataTable.get(4);
			layoutInfo5.x = cellWidth * 3 + gap * 3;
			layoutInfo5.y = ratioHeight + gap;
			layoutInfo5.w = cellWidth;
			layoutInfo5.h = cellWidth;

			LayoutInfo layoutInfo6 = dataTable.get(5);
			layoutInfo6.x = 0;
			layoutInfo6.y = ratioHeight + gap * 2 + cellWidth;
			layoutInfo6.w = cellWidth;
			layoutInfo6.h = cellWidth;

			LayoutInfo layoutInfo7 = dataTable.get(6);
			layoutInfo7.x = cellWidth + gap;
			layoutInfo7.y = ratioHeight + gap * 2 + cellWidth;
			layoutInfo7.w = cellWidth;
			layoutInfo7.h = cellWidth;

			LayoutInfo layoutInfo8 = dataTable.get(7);
			layoutInfo8.x = cellWidth * 2 + gap * 2;
			layoutInfo8.y = ratioHeight + gap * 2 + cellWidth;
			layoutInfo8.w = cellWidth;
			layoutInfo8.h = cellWidth;

			LayoutInfo layoutInfo9 = dataTable.get(8);
			layoutInfo9.x = cellWidth * 3 + gap * 3;
			layoutInfo9.y = ratioHeight + gap * 2 + cellWidth;
			layoutInfo9.w = cellWidth;
			layoutInfo9.h = cellWidth;
		}
	}
}
