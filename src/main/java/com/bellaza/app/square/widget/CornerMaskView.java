/*
 * Paints a white overlay over only the corners outside a rounded rectangle, so whatever lies
 * beneath appears rounded against white. The radius is read once at construction; setSize renders
 * the mask bitmap, and onDraw paints it at the top-left over the view's own drawing. Nothing extra
 * is drawn until setSize runs with non-zero sizes, or after recyclerResource clears the bitmap.
 */
package com.bellaza.app.square.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.square.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CornerMaskView extends View {
    /**
     * When PatchProxy.isSupport accepts a redirect held here, each guarded method passes its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int width = 0;
    private int height = 0;
    private Bitmap maskBitmap;
    private int cornerRadius;

    public CornerMaskView(Context context) {
        this(context, null);
    }

    public CornerMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CornerMaskView);
        // The radius is truncated to whole pixels, so 12.7 becomes 12; without the attribute it is
        // 0 and the mask comes out fully transparent.
        cornerRadius = (int) attributes.getDimension(R.styleable.CornerMaskView_borderRadius, 0);
        attributes.recycle();
    }

    public void setSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2169, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2169, new Class[]{int.class, int.class}, void.class);
        } else {
            this.width = width;
            this.height = height;
            // The fields are set first because createRoundedMask takes its output size from them;
            // a zero width or height makes createBitmap throw.
            this.maskBitmap = createRoundedMask(createWhiteBitmap(this.width, this.height));
        }
    }

    private static Bitmap createWhiteBitmap(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 2170, new Class[]{int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 2170, new Class[]{int.class, int.class}, Bitmap.class);
        } else {
            Bitmap whiteBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(whiteBitmap);
            canvas.drawColor(Color.WHITE);
            return whiteBitmap;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2171, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2171, new Class[]{Canvas.class}, void.class);
        } else {
            super.onDraw(canvas);
            if (width != 0 && height != 0 && maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, 0, 0, null);
            }
        }
    }

    public void recyclerResource() {
        this.maskBitmap = null;
    }

    private Bitmap createRoundedMask(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 2172, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 2172, new Class[]{Bitmap.class}, Bitmap.class);
        } else {
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // This bitmap starts fully transparent, so the rounded rectangle drawn next is the
            // only opaque part of the destination.
            Bitmap processedBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(processedBitmap);

            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), cornerRadius, cornerRadius, paint);

            // SRC_OUT keeps the white source scaled by one minus the destination alpha. At 100x100
            // with radius 20, the rectangle's interior turns transparent and only the four areas
            // beyond the arcs stay white, softened at their edges by anti-aliasing.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

            canvas.drawBitmap(bitmap, 0, 0, paint);
            return processedBitmap;
        }
    }
}
