/*
 * Lays out a styled-text block by placing every element relative to a single anchor element, then
 * normalising all coordinates so the block's bounding box starts at the origin. The one method
 * first finds the anchor, then sets each other element's x and y from its layout strings and the
 * anchor's size. Finally it measures the union of all element rectangles and stores that size on
 * the text info. Element positions and the block's width and height are written in place on the
 * passed object.
 */
package com.bellaza.infashion.lib.widget.arttext;

import android.text.TextUtils;

import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextInfo.ElementInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArtTextCalcUtil {
	/**
	 * Patch redirect hook checked on entry; while it is null the method body runs normally.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final boolean computeCoordinationInfo(TextInfo textInfo) {
		// When the proxy reports support for method id 12960, the call is dispatched there and its
		// boolean result is returned instead of running the body.
		if (PatchProxy.isSupport(new Object[]{textInfo}, null, changeQuickRedirect, true, 12960,
				new Class[]{TextInfo.class}, boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{textInfo}, null, changeQuickRedirect, true, 12960,
					new Class[]{TextInfo.class}, boolean.class)).booleanValue();
		}
		boolean res = false;
		ElementInfo anchorEi = null;
		int anchorInd = -1;
		// Only the first element flagged as anchor counts; if none is flagged, nothing is moved
		// and false is returned.
		for (int i = 0; i < textInfo.elements.size(); ++i) {
			ElementInfo ei = textInfo.elements.get(i);
			if (ei.isAnchor) {
				anchorInd = i;
				anchorEi = ei;
				break;
			}
		}

		if (anchorInd != -1 && anchorEi != null) {
			// The anchor is pinned at the origin, so every later anchorEi.x or anchorEi.y term is
			// zero.
			anchorEi.x = 0;
			anchorEi.y = 0;
			float anchorW = anchorEi.width;
			float anchorH = anchorEi.height;
			// Position every other element relative to the anchor
			for (int i = 0; i < textInfo.elements.size(); ++i) {

				if (i == anchorInd)
					continue;

				ElementInfo ei = textInfo.elements.get(i);
				float w = ei.width;
				float h = ei.height;
				if (TextUtils.isEmpty(ei.layout.top) && !TextUtils.isEmpty(ei.layout.bottom)) {

				}

				if (TextUtils.isEmpty(ei.layout.left) && !TextUtils.isEmpty(ei.layout.right)) {

				}

				if (TextUtils.isEmpty(ei.layout.alignTop) && !TextUtils.isEmpty(ei.layout.alignBottom)) {

				}

				if (TextUtils.isEmpty(ei.layout.alignLeft) && !TextUtils.isEmpty(ei.layout.alignRight)) {

				}

				// With hor set to "1", the element is centred horizontally on the anchor. For
				// example, an anchor width of 100 and an element width of 40 give x = 30.
				if ("1".equals(ei.layout.hor)) {
					ei.x = (anchorW - w) / 2;

					if ("1".equals(ei.layout.ver)) {
						ei.y = (anchorH - h) / 2;
					} else {
						// Vertical rules are tried in order: top, bottom, alignTop, alignBottom. A
						// top of "5" with h = 20 gives y = -25, above the anchor. Margins parse as
						// integers and fractions as floats; text that does not parse throws
						// NumberFormatException.
						if (!TextUtils.isEmpty(ei.layout.top)) {
							int elMT = Integer.valueOf(ei.layout.top);
							ei.y = anchorEi.y - h - elMT;
						} else if (!TextUtils.isEmpty(ei.layout.bottom)) {
							int elMB = Integer.valueOf(ei.layout.bottom);
							ei.y = anchorH + elMB;
						} else if (!TextUtils.isEmpty(ei.layout.alignTop)) {
							float elAlignTop = Float.valueOf(ei.layout.alignTop);
							ei.y = anchorEi.y + elAlignTop * anchorH;
						} else if (!TextUtils.isEmpty(ei.layout.alignBottom)) {
							float elAlignBottom = Float.valueOf(ei.layout.alignBottom);
							ei.y = anchorH - elAlignBottom * anchorH - h;
						} else {
							// Returning here leaves elements handled earlier already repositioned,
							// while the block size is not updated.
							return res;
						}
					}

				} else {

					// Horizontal rules mirror the vertical ones. Left places the element before
					// the anchor, right after it, and the align values are fractions of the anchor
					// width.
					if (!TextUtils.isEmpty(ei.layout.left)) {
						int elML = Integer.valueOf(ei.layout.left);
						ei.x = anchorEi.x - w - elML;
					} else if (!TextUtils.isEmpty(ei.layout.right)) {
						int elMR = Integer.valueOf(ei.layout.right);
						ei.x = anchorW + elMR;
					} else if (!TextUtils.isEmpty(ei.layout.alignLeft)) {
						float elAlignLeft = Float.valueOf(ei.layout.alignLeft);
						ei.x = anchorEi.x + elAlignLeft * anchorW;
					} else if (!TextUtils.isEmpty(ei.layout.alignRight)) {
						float elAlignRight = Float.valueOf(ei.layout.alignRight);
						ei.x = anchorW - elAlignRight * anchorW - w;
					} else {
						return res;
					}

					if ("1".equals(ei.layout.ver)) {
						ei.y = (anchorH - h) / 2;
					} else {
						if (!TextUtils.isEmpty(ei.layout.top)) {
							int elMT = Integer.valueOf(ei.layout.top);
							ei.y = anchorEi.y - h - elMT;
						} else if (!TextUtils.isEmpty(ei.layout.bottom)) {
							int elMB = Integer.valueOf(ei.layout.bottom);
							ei.y = anchorH + elMB;
						} else if (!TextUtils.isEmpty(ei.layout.alignTop)) {
							float elAlignTop = Float.valueOf(ei.layout.alignTop);
							ei.y = anchorEi.y + elAlignTop * anchorH;
						} else if (!TextUtils.isEmpty(ei.layout.alignBottom)) {
							float elAlignBottom = Float.valueOf(ei.layout.alignBottom);
							ei.y = anchorH - elAlignBottom * anchorH - h;
						} else {
							return res;
						}
					}
				}

			}

			// Compute the bounding box of all elements and shift them to start at (0, 0)
			ElementInfo el = textInfo.elements.get(0);
			// The list is not empty here because an anchor was found. Casting to int truncates
			// each edge toward zero.
			int elLeftX = (int) el.x;
			int elRightX = (int) (el.x + el.width);
			int elTopY = (int) el.y;
			int elBottomY = (int) (el.y + el.height);
			for (int i = 1; i < textInfo.elements.size(); ++i) {
				el = textInfo.elements.get(i);
				int elLeftXT = (int) el.x;
				int elRightXT = (int) (el.x + el.width);
				int elTopYT = (int) el.y;
				int elBottomYT = (int) (el.y + el.height);
				if (elLeftX > elLeftXT) {
					elLeftX = elLeftXT;
				}

				if (elRightX < elRightXT) {
					elRightX = elRightXT;
				}

				if (elTopY > elTopYT) {
					elTopY = elTopYT;
				}

				if (elBottomY < elBottomYT) {
					elBottomY = elBottomYT;
				}
			}

			// Continuing the example, an anchor of 100 by 50 plus an element at (30, -25) sized 40
			// by 20 gives a block of 100 by 75.
			textInfo.width = elRightX - elLeftX;
			textInfo.height = elBottomY - elTopY;
			for (int i = 0; i < textInfo.elements.size(); ++i) {
				ElementInfo ei = textInfo.elements.get(i);
				// Shifting by the minimum edges makes the top-left edge zero; in the example, the
				// anchor moves to y = 25 and the element to y = 0.
				ei.x -= elLeftX;
				ei.y -= elTopY;
			}
			res = true;

		}

		return res;
	}
}
