/*
 * Fills one fixed colour across its bounds in a shape with a half-circle left end, a rounded
 * top-right corner and a square bottom-right corner. The Paint is set up once in the constructor,
 * and the Path is cleared and rebuilt from getBounds() on each draw().
 */
package com.bellaza.infashion.diary.other.v260.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiaryNewBg extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint = new Paint();
    private Path mPath;
    private Context mContext;

    public DiaryNewBg(Context context) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ff5cb5ec"));
        mPaint.setStyle(Paint.Style.FILL);
        mContext = context;
        mPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7903, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7903, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Rect rect = getBounds();
        // rounded pill shape spanning the bounds
        mPath.reset();
        // For 200x40 bounds: start (20,0), top edge to (180,0), arc in (160,0,200,40) from -90
        // sweeping 90 ends at (200,20), down to (200,40), bottom edge to (20,40), then arc in
        // (0,0,40,40) from 90 sweeping 180 back to (20,0). Coordinates start at 0, not at
        // rect.left or rect.top.
        mPath.moveTo(rect.height() / 2f, 0);
        mPath.lineTo(rect.width() - rect.height() / 2f, 0);
        mPath.arcTo(new RectF(rect.width() - rect.height(), 0, rect.width(), rect.height()), -90, 90);
        mPath.lineTo(rect.width(), rect.height());
        mPath.lineTo(rect.height() / 2f, rect.height());
        mPath.arcTo(new RectF(0, 0, rect.height(), rect.height()), 90, 180);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because pixels outside the path are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
