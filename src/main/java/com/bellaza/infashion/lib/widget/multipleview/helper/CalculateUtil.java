/*
 * Computes drawing rectangles for one to nine pictures using only static state. Callers must set
 * mMaxImageWidth beforehand, plus mAspectRatio for a single picture and the half, third and
 * quarter widths; none of these is derived here. measureRect allocates mDrawRects, stores the
 * total height in mHeight and fills the array, either directly or through calculateRect, which
 * lays out a block of equal squares row by row from a given top offset and start index. Each call
 * replaces mDrawRects and mHeight, so every caller sees the last result.
 */
package com.bellaza.infashion.lib.widget.multipleview.helper;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CalculateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Output array, replaced by each measureRect call; an array returned earlier is not updated.
     */
    public static Rect[] mDrawRects;
    /**
     * Fixed 4 px spacing between rectangles, separate from any gap a view reads from its
     * attributes.
     */
    public static final int mGapSpace = 4;
    /**
     * Height over width of 0.75: a 400 px wide picture is 300 px tall.
     */
    public static final float RATIO_4X3 = 3.0f / 4.0f;
    /**
     * Fraction of the full width used for the large square and the right column in the five- and
     * six-picture layouts: 400 px gives 253 px.
     */
    public static final float RATIO_1X1_5 = 0.633333F;
    public static int mMaxImageWidth;
    public static int mHeight;
    /**
     * Height over width, used only when num is 1.
     */
    public static float mAspectRatio;
    /**
     * Set by the caller; measureRect uses them as the side length of the square cells.
     */
    public static int mHalfImageWidth, mOneThirdImageWidth, mQuarterImageWidth;

    /**
     * 计算每张图的尺寸和位置
     *
     * @param num 图片张数
     * @return 每张图的绘制区域，只加了间距，没有算padding
     */
    public static Rect[] measureRect(int num) {
        if (PatchProxy.isSupport(new Object[]{num}, null, changeQuickRedirect, true, 13408, new Class[]{int.class}, Rect[].class)) {
            return (Rect[]) PatchProxy.accessDispatch(new Object[]{num}, null, changeQuickRedirect, true, 13408, new Class[]{int.class}, Rect[].class);
        }
        // The length equals num, so 0 gives an empty array, a negative num throws
        // NegativeArraySizeException, and for num above 9 the default branch leaves every entry
        // null.
        mDrawRects = new Rect[num];
        // Each case from 1 to 9 fills exactly num entries, indices 0 to num-1.
        switch (num) {
            case 1:
                mHeight = (int) (mMaxImageWidth * mAspectRatio);
                mDrawRects[0] = new Rect(0, 0, mMaxImageWidth, mHeight);
                break;
            case 2:
                // Two full-width pictures stacked. At width 400 the top runs from 0 to 300, and
                // the bottom runs from 304 to mHeight, (int)(600+4)=604.
                mHeight = (int) (2 * RATIO_4X3 * mMaxImageWidth + mGapSpace);
                mDrawRects[0] = new Rect(0, 0, mMaxImageWidth, (int) (RATIO_4X3 * mMaxImageWidth));
                mDrawRects[1] = new Rect(0, mDrawRects[0].bottom + mGapSpace, mMaxImageWidth, mHeight);
                break;
            case 3:
                // One full-width picture over a row of two squares starting at index 1; at width
                // 400 the row's top is 300+4=304.
                mHeight = (int) (RATIO_4X3 * mMaxImageWidth) + mHalfImageWidth + mGapSpace;
                calculateRect(1, 1, mMaxImageWidth, (int) (RATIO_4X3 * mMaxImageWidth), 0, 0);
                calculateRect(1, 2, mHalfImageWidth, mHalfImageWidth, (int) (RATIO_4X3 * mMaxImageWidth + mGapSpace), 1);
                break;
            case 4:
                mHeight = (int) (RATIO_4X3 * mMaxImageWidth) + mOneThirdImageWidth + mGapSpace;
                calculateRect(1, 1, mMaxImageWidth, (int) (RATIO_4X3 * mMaxImageWidth), 0, 0);
                calculateRect(1, 3, mOneThirdImageWidth, mOneThirdImageWidth, (int) (RATIO_4X3 * mMaxImageWidth + mGapSpace), 1);
                break;
            case 5:
                mHeight = (int) (RATIO_1X1_5 * mMaxImageWidth) + mGapSpace + mHalfImageWidth;
                mDrawRects[0] = new Rect(0, 0, (int) (RATIO_1X1_5 * mMaxImageWidth), (int) (RATIO_1X1_5 * mMaxImageWidth));
                // The two right cells share the square's height minus one gap. At width 400 the
                // square spans 0 to 253 and the right cells start at x 257; the upper cell ends at
                // (int)((253.33-4)/2)=124, and the lower one runs from 128 to 253.
                mDrawRects[1] = new Rect((int) (RATIO_1X1_5 * mMaxImageWidth + mGapSpace), 0, mMaxImageWidth, (int) ((RATIO_1X1_5 * mMaxImageWidth - mGapSpace) / 2));
                mDrawRects[2] = new Rect(mDrawRects[1].left, mDrawRects[1].bottom + mGapSpace, mMaxImageWidth, mDrawRects[0].bottom);
                // The bottom squares start at index 3, below the large square and the gap.
                calculateRect(1, 2, mHalfImageWidth, mHalfImageWidth, (int) (RATIO_1X1_5 * mMaxImageWidth + mGapSpace), 3);
                break;
            case 6:
                mHeight = (int) (RATIO_1X1_5 * mMaxImageWidth) + mGapSpace + mOneThirdImageWidth;
                mDrawRects[0] = new Rect(0, 0, (int) (RATIO_1X1_5 * mMaxImageWidth), (int) (RATIO_1X1_5 * mMaxImageWidth));
                mDrawRects[1] = new Rect((int) (RATIO_1X1_5 * mMaxImageWidth + mGapSpace), 0, mMaxImageWidth, (int) ((RATIO_1X1_5 * mMaxImageWidth - mGapSpace) / 2));
                mDrawRects[2] = new Rect(mDrawRects[1].left, mDrawRects[1].bottom + mGapSpace, mMaxImageWidth, mDrawRects[0].bottom);
                calculateRect(1, 3, mOneThirdImageWidth, mOneThirdImageWidth, (int) (RATIO_1X1_5 * mMaxImageWidth + mGapSpace), 3);
                break;
            case 7:
                mHeight = (int) (RATIO_4X3 * mMaxImageWidth) + 2 * (mOneThirdImageWidth + mGapSpace);
                calculateRect(1, 1, mMaxImageWidth, (int) (RATIO_4X3 * mMaxImageWidth), 0, 0);
                // Two rows of three squares fill indices 1 to 6 under the full-width picture.
                calculateRect(2, 3, mOneThirdImageWidth, mOneThirdImageWidth, (int) (RATIO_4X3 * mMaxImageWidth) + mGapSpace, 1);
                break;
            case 8:
                mHeight = mHalfImageWidth + 2 * (mOneThirdImageWidth + mGapSpace);
                calculateRect(1, 2, mHalfImageWidth, mHalfImageWidth, 0, 0);
                // Two half-width squares on top, then six third-width squares from index 2: 2 + 6
                // = 8 entries.
                calculateRect(2, 3, mOneThirdImageWidth, mOneThirdImageWidth, mHalfImageWidth + (mGapSpace), 2);
                break;
            case 9:
                mHeight = (int) (RATIO_4X3 * mMaxImageWidth) + 2 * (mQuarterImageWidth + mGapSpace);
                calculateRect(1, 1, mMaxImageWidth, (int) (RATIO_4X3 * mMaxImageWidth), 0, 0);
                // Two rows of four quarter-width squares fill indices 1 to 8.
                calculateRect(2, 4, mQuarterImageWidth, mQuarterImageWidth, (int) (RATIO_4X3 * mMaxImageWidth) + (mGapSpace), 1);
                break;
            default:
                break;
        }
        return mDrawRects;
    }

    /**
     * 计算Rect数组的具体数值
     *
     * @param row         行
     * @param column      列
     * @param itemWidth   图片的宽
     * @param itemHeight  图片的高
     * @param offsetY     顶部拼图的高度
     * @param offsetIndex 偏移的index
     */

    private static void calculateRect(int row, int column, int itemWidth, int itemHeight, int offsetY, int offsetIndex) {
        if (PatchProxy.isSupport(new Object[]{row, column, itemWidth, itemHeight, offsetY, offsetIndex}, null, changeQuickRedirect, true, 13409, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{row, column, itemWidth, itemHeight, offsetY, offsetIndex}, null, changeQuickRedirect, true, 13409, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        // Row-major fill into index i*column+j+offsetIndex; each step right adds itemWidth+4 and
        // each step down adds itemHeight+4. Example: with row 2, column 3, side 130, offsetY 304
        // and offsetIndex 1, cell i=1, j=2 goes to index 6 at left 268, top 438.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                int left = j * (mGapSpace) + j * itemWidth;
                int top = i * (mGapSpace) + i * itemHeight + offsetY;
                mDrawRects[i * column + j + offsetIndex] = new Rect(left, top, left + itemWidth, top + itemHeight);
            }
        }
    }
}
