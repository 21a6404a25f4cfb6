/*
 * Computes the height of a grid of one to nine cells from a given width and vertical spacing, and
 * fills the matching cell layout entries with positions and sizes. measure and measureOnly share
 * one height formula per count. measure also picks the list of layout entries for that count and
 * hands it to updateLayoutInfos. updateLayoutInfos derives the cell sizes from width and spacing
 * again and writes each cell's offset and size into the entries. Counts outside one to nine keep
 * the caller's height and get no cells written.
 */
package com.bellaza.infashion.lib.widget.nine;

import android.view.View;

import java.util.List;

public class InNineMeasureUtil {

	/**
	 * Height-to-width factor of 0.75, so a full-width cell 1000 wide is 750 tall once rounded.
	 */
	public static final float RATIO_4X3 = 3 *1.0f / 4f;

	public static final float RATIO_3X4 = 1.333333333f;
	/**
	 * 1x1.5
	 */
	public static final float RATIO_1X1_5 = 0.633333f;


	public static final float RATIO_1X1_5_1 = 0.355555f;

	/**
	 * Picks a height formula by count, then, for a positive count, lays out the inner list at
	 * index count - 1. So the outer list needs an entry for each count used, and the chosen inner
	 * list needs at least count entries.
	 */
	public static int measure(View view, int count, final int width, int height, int ySpacing, List<List<InNineAbsCellLayout.LayoutInfo>> listsLayoutInfo){

			// With width 1000 and spacing 10 the formulas below give 750 for one cell, 1510 for
			// two, 750 + 495 + 10 = 1255 for three and 750 + 326 + 10 = 1086 for four.
			if(count == 1){
				height = (int) (width * RATIO_4X3 + 0.5f);;
			}else if(count == 2){
				height = (int) (width * RATIO_4X3 + 0.5f) * 2 + ySpacing;
			}else if(count == 3){
				height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing ) / 2 + ySpacing;
			}else if(count == 4){
				height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing * 2 ) / 3 + ySpacing;
			}else if(count == 5){
				// Five cells are a square of (int) (1000 * 0.633333 + 0.5) = 633 over a row of two
				// 495 squares, so 633 + 495 + 10 = 1138.
				height = (int) (width * RATIO_1X1_5 + 0.5f) + ( width - ySpacing ) / 2 + ySpacing;
			}else if(count == 6){
				// Six cells fill a square, so the height equals the width.
				height = width;
			}else if(count == 7){
				// Seven cells are the full-width cell over two rows of thirds, 750 + 326 * 2 + 20
				// = 1422 at width 1000.
				height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing * 2 ) /3 * 2 + ySpacing * 2;
			}else if(count == 8){
				// Eight cells are a row of halves over two rows of thirds, 495 + 652 + 20 = 1167.
				height = (width - ySpacing) / 2 + ( width - ySpacing * 2 ) / 3 * 2 + ySpacing *2;
			}else if(count == 9){
				height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing * 3 )/ 2
						+ ySpacing * 2;
			}

			// A count of zero or less skips the layout step. A count above nine still indexes the
			// outer list, but updateLayoutInfos writes nothing for it.
			if(count > 0){
				updateLayoutInfos(count, width, height, ySpacing, listsLayoutInfo.get(count - 1));
			}


		// For counts outside one to nine this is the caller's height, unchanged.
		return height;
	}


	/**
	 * measure only,won't update listsLayoutInfo
	 */
	public static int measureOnly(View view, int count, final int width, int height, int ySpacing){

		// These branches repeat measure's formulas, so a change to one set must be copied to the
		// other or the two heights drift apart.
		if(count == 1){
			height = (int) (width * RATIO_4X3 + 0.5f);;
		}else if(count == 2){
			height = (int) (width * RATIO_4X3 + 0.5f) * 2 + ySpacing;
		}else if(count == 3){
			height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing ) / 2 + ySpacing;
		}else if(count == 4){
			height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing * 2 ) / 3 + ySpacing;
		}else if(count == 5){
			height = (int) (width * RATIO_1X1_5 + 0.5f) + ( width - ySpacing ) / 2 + ySpacing;
		}else if(count == 6){
			height = width;
		}else if(count == 7){
			height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing * 2 ) /3 * 2 + ySpacing * 2;
		}else if(count == 8){
			height = (width - ySpacing) / 2 + ( width - ySpacing * 2 ) / 3 * 2 + ySpacing *2;
		}else if(count == 9){
			height = (int) (width * RATIO_4X3 + 0.5f) + ( width - ySpacing * 3 )/ 2
					+ ySpacing * 2;
		}

		return height;
	}
	
	/**
	 * Writes the cells for one count into listsLayoutInfo, top rows first and left to right within
	 * a row, with offsets taken from the grid's top-left corner. Only the first count entries are
	 * touched. h is read only in the two-cell case, and counts outside one to nine change nothing.
	 */
	public static void updateLayoutInfos(int count, int w, int h, int spacing, List<InNineAbsCellLayout.LayoutInfo> listsLayoutInfo){
		InNineAbsCellLayout.LayoutInfo layoutInfo = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo2 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo3 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo4 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo5 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo6 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo7 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo8 = null;
		InNineAbsCellLayout.LayoutInfo layoutInfo9 = null;
		int bigw = 0,bigh = 0;
		int smallw = 0,smallh = 0;
		int smallw2, smallh2;
		if(count == 1){
			bigw = w;
			bigh = (int) (bigw * RATIO_4X3 + 0.5f);
			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, bigw, bigh);

		}else if(count == 2){
			// Two cells stack at full width. Each is (h - spacing) / 2 tall and starts at (bigh +
			// spacing) * index, so for h 1510 and spacing 10 they are 750 tall at y 0 and 760.
			bigw = w;
			bigh = (int) (bigw * RATIO_4X3);
			for(int index = 0; index < count; index ++){
				layoutInfo = listsLayoutInfo.get(index);
				layoutInfo.setPositionAndSize(0, ( bigh + spacing )* index, bigw, (h - spacing) / 2);
			}
		}else if(count == 3){
			bigw = w;
			bigh = (int)(bigw * RATIO_4X3);
			// Three cells are the full-width cell, then two squares of (1000 - 10) / 2 = 495 at y
			// 760 and x 0 and 505.
			smallw = smallh = (bigw - spacing ) / 2;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, bigw, bigh);
			layoutInfo2 = listsLayoutInfo.get(1);
			layoutInfo2.setPositionAndSize(0, bigh + spacing, smallw, smallh);
			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(smallw + spacing, bigh + spacing, smallw, smallh);
		}else if(count == 4){
			bigw = w;
			bigh = (int)(bigw * RATIO_4X3);
			// Thirds are (1000 - 20) / 3 = 326, so the small squares sit at x 0, 336 and 672.
			smallw = smallh = (bigw - 2 * spacing) / 3;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, bigw, bigh);
			layoutInfo2 = listsLayoutInfo.get(1);
			layoutInfo2.setPositionAndSize(0, bigh + spacing, smallw, smallh);
			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(smallw + spacing, bigh + spacing, smallw, smallh);
			layoutInfo4 = listsLayoutInfo.get(3);
			layoutInfo4.setPositionAndSize((smallw + spacing) * 2, bigh + spacing, smallw, smallh);

		}else if(count == 5){
			// This uses the same rounded size as measure's five-cell branch, 633 for width 1000,
			// so the bottom row ends at the measured 1138.
			bigw = (int) (w * RATIO_1X1_5 + 0.5f);

			bigh = bigw;
			// The two right-hand cells take the leftover width, 1000 - 633 - 10 = 357, and split
			// the big square's height, (633 - 10) / 2 = 311, sitting at y 0 and 321.
			smallw = w - bigw - spacing;
			smallh = (bigw - spacing) / 2;
			// The bottom row is two halves of the full width, 495 squares at x 0 and 505, starting
			// at y 643.
			smallw2 = (w - spacing) / 2;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0,0,bigw, bigh);

			layoutInfo2 = listsLayoutInfo.get(1);
			layoutInfo2.setPositionAndSize(bigw + spacing,0 ,smallw, smallh);

			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(bigw + spacing, smallh + spacing ,smallw, smallh);

			layoutInfo4 = listsLayoutInfo.get(3);
			layoutInfo4.setPositionAndSize(0, bigw + spacing, smallw2, smallw2);

			layoutInfo5 = listsLayoutInfo.get(4);
			layoutInfo5.setPositionAndSize((smallw2 + spacing), bigw + spacing, smallw2, smallw2);


		}else if(count == 6){
			smallw = smallh = (w - spacing * 2) /3;
			smallw2 = smallh2 = (w - spacing * 2) /3;
			// The big square spans two thirds plus a gap, 326 * 2 + 10 = 662, so the two side
			// cells sit at x 672 and the bottom row at y 672.
			bigw = bigh = smallw * 2 + spacing;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, bigw, bigh);


			layoutInfo2 = listsLayoutInfo.get(1);
			layoutInfo2.setPositionAndSize(bigw + spacing, 0, smallw, smallh);

			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(bigw + spacing, smallh + spacing, smallw, smallh);

			layoutInfo4 = listsLayoutInfo.get(3);
			layoutInfo4.setPositionAndSize(0, bigw + spacing, smallw2, smallh2);

			layoutInfo5 = listsLayoutInfo.get(4);
			layoutInfo5.setPositionAndSize((smallw2 + spacing), bigw + spacing, smallw2, smallh2);

			layoutInfo6 = listsLayoutInfo.get(5);
			layoutInfo6.setPositionAndSize((smallw2 + spacing) * 2, bigw + spacing, smallw2, smallh2);


		}else if(count == 7){
			bigw = w;
			bigh = (int)(bigw * RATIO_4X3);
			// Seven cells are the full-width cell, then two rows of three 326 squares at y 760 and
			// 1096.
			smallw = smallh = (bigw - spacing * 2) / 3;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, bigw, bigh);

			layoutInfo2 = listsLayoutInfo.get(1);
			layoutInfo2.setPositionAndSize(0, bigh + spacing, smallw, smallh);

			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(smallw + spacing, bigh + spacing, smallw, smallh);

			layoutInfo4 = listsLayoutInfo.get(3);
			layoutInfo4.setPositionAndSize((smallw + spacing) * 2, bigh + spacing, smallw, smallh);

			layoutInfo5 = listsLayoutInfo.get(4);
			// The second small row starts below the big cell, one small row and two gaps, 750 +
			// 326 + 20 = 1096.
			layoutInfo5.setPositionAndSize(0, bigh + smallh + spacing* 2, smallw, smallh);

			layoutInfo6 = listsLayoutInfo.get(5);
			layoutInfo6.setPositionAndSize(smallw + spacing, bigh + smallh + spacing * 2, smallw, smallh);

			layoutInfo7 = listsLayoutInfo.get(6);
			layoutInfo7.setPositionAndSize((smallw + spacing) * 2, bigh + smallh + spacing * 2, smallw, smallh);

		}else if(count == 8){
			// Eight cells are two 495 squares on top, then two rows of three 326 squares at y 505
			// and 841.
			smallw = smallh = (w - spacing) / 2;
			smallw2 = smallh2 = (w - spacing * 2) /3;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, smallw, smallh);

			layoutInfo2 = listsLayoutInfo.get(1);
			layoutInfo2.setPositionAndSize(smallw + spacing, 0, smallw, smallh);

			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(0, smallh + spacing, smallw2, smallh2);

			layoutInfo4 = listsLayoutInfo.get(3);
			layoutInfo4.setPositionAndSize(smallw2 + spacing, smallh + spacing, smallw2, smallh2);

			layoutInfo5 = listsLayoutInfo.get(4);
			layoutInfo5.setPositionAndSize((smallw2 + spacing) * 2, smallh + spacing, smallw2, smallh2);

			layoutInfo6 = listsLayoutInfo.get(5);
			layoutInfo6.setPositionAndSize(0, smallh + smallh2 + spacing * 2, smallw2, smallh2);

			layoutInfo7 = listsLayoutInfo.get(6);
			layoutInfo7.setPositionAndSize(smallw2 + spacing, smallh + smallh2 + spacing * 2, smallw2, smallh2);

			layoutInfo8 = listsLayoutInfo.get(7);
			// smallw equals smallh here, so this cell lines up with the two cells before it in the
			// same row.
			layoutInfo8.setPositionAndSize((smallw2 + spacing) * 2, smallw + smallh2 + spacing * 2 , smallw2, smallh2);


		}else if(count == 9){
			bigw = w;
			bigh = (int) (bigw * RATIO_4X3);
			// The integer division rounds down. Width 1000 and spacing 10 give 970
			// / 4 = 242.
			smallw = smallh = (bigw - spacing* 3) / 4;

			layoutInfo = listsLayoutInfo.get(0);
			layoutInfo.setPositionAndSize(0, 0, bigw, bigh);

			layoutInfo2 = listsLayoutInfo.get(1);
			// Nine cells are the full-width cell, then two rows of four 242 squares at x 0, 252,
			// 504 and 756 and at y 760 and 1012.
			layoutInfo2.setPositionAndSize(0, bigh + spacing, smallw, smallh);

			layoutInfo3 = listsLayoutInfo.get(2);
			layoutInfo3.setPositionAndSize(smallw + spacing, bigh + spacing, smallw, smallh);

			layoutInfo4 = listsLayoutInfo.get(3);
			layoutInfo4.setPositionAndSize((smallw + spacing) * 2, bigh + spacing, smallw, smallh);

			layoutInfo5 = listsLayoutInfo.get(4);
			layoutInfo5.setPositionAndSize((smallw + spacing) * 3, bigh + spacing , smallw, smallh);

			layoutInfo6 = listsLayoutInfo.get(5);
			layoutInfo6.setPositionAndSize(0, bigh + smallh + spacing * 2, smallw, smallh);

			layoutInfo7 = listsLayoutInfo.get(6);
			layoutInfo7.setPositionAndSize(smallw + spacing, bigh + smallh + spacing * 2, smallw, smallh);

			layoutInfo8 = listsLayoutInfo.get(7);
			layoutInfo8.setPositionAndSize((smallw + spacing) * 2, bigh + smallh + spacing * 2, smallw, smallh);

			layoutInfo9 = listsLayoutInfo.get(8);
			layoutInfo9.setPositionAndSize((smallw + spacing) * 3, bigh + smallh + spacing * 2, smallw, smallh);

		}
	}
}
