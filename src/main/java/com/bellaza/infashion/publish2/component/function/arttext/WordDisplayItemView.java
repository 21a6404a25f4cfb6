/*
 * Text view that, while selected, outlines itself with a dashed, 1px red rectangle over its normal
 * text. Each constructor calls init to build the paint once, and onDraw adds the frame after the
 * usual drawing whenever isSelected() is true; View.setSelected redraws the view, so the frame
 * shows or hides on the next draw.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圈选区域
 */
public class WordDisplayItemView extends AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Paint paint;

    public WordDisplayItemView(Context context) {
        super(context);
        init();
    }

    public WordDisplayItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordDisplayItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // When PatchProxy reports a replacement for this method, the call is forwarded there and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18572, new Class[0], Void.TYPE);
            return;
        }
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        // Dashes of 5px on and 5px off, starting 1px into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{5f, 5f}, 1);
        paint.setPathEffect(effects);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18573, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18573, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Text is drawn first so the frame lies on top of it.
        super.onDraw(canvas);
        if (isSelected()) {
            // Inset by 1px on each side so the 1px stroke, which sits centered on the edge, stays
            // inside the view and is not clipped.
            Rect rect = new Rect(1, 1, getWidth() - 1, getHeight() - 1);
            canvas.drawRect(rect, paint);
        }
    }
}
