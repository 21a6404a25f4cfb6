/*
 * Computes where each image of a one-to-nine image grid sits, as Rects relative to the grid's
 * top-left corner, and the total height the grid takes. Callers first write the static width
 * fields (full, half, third and quarter), then call measureRect with the image count, then read
 * mHeight. measureRect allocates mDrawRects and fills it, directly or through calculateRect. All
 * state is static, so every caller shares one set of widths and the last measured height.
 */
package com.bellaza.infashion.lib.widget.nineview.helper;

import android.graphics.Rect;

public class CalculateUtil {
    public static final float RATIO_4X3 = 0.750f;
    public static final float RATIO_1X1_5 = 0.633333f;
    /**
     * Pixel gap between neighbouring images, both across and down. The derived widths subtract it,
     * so a width of 400 splits into two halves of (400 - 4) / 2 = 198.
     */
    public static final int mGapSpace = 4;
    public static int mHeight;
    public static Rect[] mDrawRects;
    public static int mMaxImageWidth;
    public static int mHalfImageWidth;
    public static int mQuarterImageWidth;
    public static int mOneThirdImageWidth;
    public static float mAspectRatio;

    public static Rect[] measureRect(int drawCounts) {
        mDrawRects = new Rect[drawCounts];
        switch (drawCounts) {
            case 1:
                // Single image: full width, with the height scaled by mAspectRatio, which must be
                // set beforehand. If it is left at zero, the rect has zero height.
                mHeight = (int) (mMaxImageWidth * mAspectRatio);
                mDrawRects[0] = new Rect(0, 0, mMaxImageWidth, mHeight);
                break;
            case 2:
                mHeight = (int) (mMaxImageWidth * RATIO_4X3 + mMaxImageWidth * RATIO_4X3 + mGapSpace);
                mDrawRects[0] = new Rect(0, 0, mMaxImageWidth, (int) (mMaxImageWidth * RATIO_4X3));
                mDrawRects[1] = new Rect(0, mDrawRects[0].bottom + mGapSpace, mMaxImageWidth, mHeight);
                break;
            case 3:
                // Example with width 400: a 400x300 image on top, then two 198x198 squares
                // starting at y 304, so the height is 300 + 198 + 4 = 502.
                mHeight = (int) (mMaxImageWidth * RATIO_4X3) + mHalfImageWidth + mGapSpace;
                calculateRect(1, 1, mMaxImageWidth, (int) (mMaxImageWidth * RATIO_4X3), 0, 0);
                calculateRect(1, 2, mHalfImageWidth, mHalfImageWidth, (int) (mMaxImageWidth * RATIO_4X3 + mGapSpace), 1);
                break;
            case 4:
                mHeight = (int) (mMaxImageWidth * RATIO_4X3) + mOneThirdImageWidth + mGapSpace;
                calculateRect(1, 1, mMaxImageWidth, (int) (mMaxImageWidth * RATIO_4X3), 0, 0);
                calculateRect(1, 3, mOneThirdImageWidth, mOneThirdImageWidth, (int) (mMaxImageWidth * RATIO_4X3 + mGapSpace), 1);
                break;
            case 5:
                // Layout: a large square on the left, two stacked images to its right, and a row
                // of two halves below. With width 400 the square is 253 wide, the right pair spans
                // x 257 to 400 with bottoms 124 and 253, and the bottom row starts at y 257,
                // giving a height of 455.
                mHeight = (int) (mMaxImageWidth * RATIO_1X1_5) + mGapSpace + mHalfImageWidth;
                mDrawRects[0] = new Rect(0, 0, (int) (mMaxImageWidth * RATIO_1X1_5), (int) (mMaxImageWidth * RATIO_1X1_5));
                mDrawRects[1] = new Rect((int) (mMaxImageWidth * RATIO_1X1_5 + mGapSpace), 0, mMaxImageWidth, (int) ((mMaxImageWidth * RATIO_1X1_5 - mGapSpace) / 2));
                mDrawRects[2] = new Rect(mDrawRects[1].left, mDrawRects[1].bottom + mGapSpace, mMaxImageWidth, mDrawRects[0].bottom);
                calculateRect(1, 2, mHalfImageWidth, mHalfImageWidth, (int) (mMaxImageWidth * RATIO_1X1_5 + mGapSpace), 3);
                break;
            case 6:
                mHeight = (int) (mMaxImageWidth * RATIO_1X1_5) + mGapSpace + mOneThirdImageWidth;
                mDrawRects[0] = new Rect(0, 0, (int) (mMaxImageWidth * RATIO_1X1_5), (int) (mMaxImageWidth * RATIO_1X1_5));
                mDrawRects[1] = new Rect((int) (mMaxImageWidth * RATIO_1X1_5 + mGapSpace), 0, mMaxImageWidth, (int) ((mMaxImageWidth * RATIO_1X1_5 - mGapSpace) / 2));
                mDrawRects[2] = new Rect(mDrawRects[1].left, mDrawRects[1].bottom + mGapSpace, mMaxImageWidth, mDrawRects[0].bottom);
                calculateRect(1, 3, mOneThirdImageWidth, mOneThirdImageWidth, (int) (mMaxImageWidth * RATIO_1X1_5 + mGapSpace), 3);
                break;
            case 7:
                mHeight = (int) (mMaxImageWidth * RATIO_4X3) + (mOneThirdImageWidth + mGapSpace) * 2;
                calculateRect(1, 1, mMaxImageWidth, (int) (mMaxImageWidth * RATIO_4X3), 0, 0);
                calculateRect(2, 3, mOneThirdImageWidth, mOneThirdImageWidth, (int) (mMaxImageWidth * RATIO_4X3) + mGapSpace, 1);
                break;
            case 8:
                // With width 400: two 198 squares on top, then two rows of three 130 squares, for
                // a height of 198 + 134 * 2 = 466.
                mHeight = mHalfImageWidth + (mOneThirdImageWidth + mGapSpace) * 2;
                calculateRect(1, 2, mHalfImageWidth, mHalfImageWidth, 0, 0);
                calculateRect(2, 3, mOneThirdImageWidth, mOneThirdImageWidth, mHalfImageWidth + mGapSpace, 2);
                break;
            case 9:
                mHeight = (int) (mMaxImageWidth * RATIO_4X3) + (mQuarterImageWidth + mGapSpace) * 2;
                calculateRect(1, 1, mMaxImageWidth, (int) (mMaxImageWidth * RATIO_4X3), 0, 0);
                calculateRect(2, 4, mQuarterImageWidth, mQuarterImageWidth, (int) (mMaxImageWidth * RATIO_4X3) + mGapSpace, 1);
                break;
            // A count of zero or above nine leaves an array of that length with no rects, and
            // leaves mHeight at its previous value.
            default:
                break;
        }

        return mDrawRects;
    }

    /**
     * Places rows-by-columns equal cells in row-major order, adding the cell size plus the gap at
     * each step. It starts at offsetY and writes into mDrawRects from calStartPosition. For
     * example, rows 2, columns 3 and start 1 fill indices 1 to 6, with index 4 at the first column
     * of the second row.
     */
    private static void calculateRect(int rows, int columns, int width, int height, int offsetY, int calStartPosition) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int left = j * mGapSpace + j * width;
                int top = i * mGapSpace + i * height + offsetY;
                int right = left + width;
                int bottom = top + height;
                mDrawRects[j + i * columns + calStartPosition] = new Rect(left, top, right, bottom);
            }
        }
    }
}
