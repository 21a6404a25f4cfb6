/*
 * Picks random points at which to draw text inside a display rectangle. If the text's horizontal
 * span lies wholly within an optional exclude rectangle, it picks a y that skips that rectangle's
 * vertical band. The y returned is a text baseline, so it starts one text height below the top.
 */
package com.bellaza.infashion.publish2.component.function.ai.views;

import android.graphics.Point;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class LabelPosGenerator {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Rect mDisplayRect;
    private Rect mExcludeRect;
    private Random mRandom;

    public LabelPosGenerator(Rect displayRect) {
        mDisplayRect = displayRect;
        mRandom = new Random();
    }

    public void setExcludeRect(Rect excludeRect) {
        mExcludeRect = excludeRect;
    }

    /**
     * x falls in [left, left + displayWidth − textWidth), so the text fits horizontally. y starts
     * at top + textHeight, so the text's top stays inside the display rectangle.
     */
    public Point getPoint(Rect textRect) {
        if (PatchProxy.isSupport(new Object[]{textRect}, this, changeQuickRedirect, false, 18540, new Class[]{Rect.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{textRect}, this, changeQuickRedirect, false, 18540, new Class[]{Rect.class}, Point.class);
        }
        Point point = new Point();

        //向x方向调整
        point.x = (int) (mDisplayRect.left + mRandom.nextFloat() * (mDisplayRect.width() - textRect.width()));

        // mExcludeRect is non-null here, because xInExcludeRect returns false when it is null.
        if (xInExcludeRect(point.x, textRect)) {
            //调整行
            int y = (int) (mDisplayRect.top + textRect.height() + mRandom.nextFloat() * (mDisplayRect.height() - textRect.height() - mExcludeRect.height()));
            if (y >= mExcludeRect.top) {
                y += mExcludeRect.height();
            }
            point.y = y;
        } else {
            point.y = (int) (mDisplayRect.top + textRect.height() + mRandom.nextFloat() * (mDisplayRect.height() - textRect.height()));
        }
        return point;
    }

    /**
     * True only when the text's whole span from x to x + width lies within the exclude rectangle's
     * left and right; with only partial overlap, y is chosen as if there were no exclusion.
     */
    private boolean xInExcludeRect(int x, Rect textRect) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), textRect}, this, changeQuickRedirect, false, 18541, new Class[]{Integer.TYPE, Rect.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(x), textRect}, this, changeQuickRedirect, false, 18541, new Class[]{Integer.TYPE, Rect.class}, Boolean.TYPE)).booleanValue();
        }
        if (mExcludeRect != null) {
            return mExcludeRect.left <= x && mExcludeRect.right >= x + textRect.width();
        }

        return false;
    }
}
