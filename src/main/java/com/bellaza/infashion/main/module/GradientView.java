/*
 * Paints a vertical white gradient over the whole view: opaque white from the top to 34% of the
 * height, easing to a partly transparent white at 66% and to fully transparent at the bottom. The
 * shader is built on the first draw and reused on every later draw.
 */
package com.bellaza.infashion.main.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GradientView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint ;
    private LinearGradient mLinearGradient;

    public GradientView(Context context) {
        super(context);
        init();
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 14897, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 14897, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The gradient is built once from the height at the first draw; a later size change keeps
        // the old end point, and CLAMP paints any area beyond it with the end colors.
        if (mLinearGradient == null) {
            // Stops at 0.14 and 0.34 are both opaque white, and CLAMP fills the area above 0.14
            // with that same white.
            mLinearGradient = new LinearGradient(0,0,0,height,
                    new int[]{0xffffffff,0xffffffff, Color.parseColor("#94ffffff"),Color.parseColor("#00ffffff")},
                    new float[]{0.14f, 0.34f, 0.66f, 1},
                    Shader.TileMode.CLAMP);
        }

        mPaint.setShader(mLinearGradient);

        // Fills the full view bounds, so the gradient runs over whatever is drawn behind this
        // view.
        canvas.drawRect(0,0, width, height, mPaint);
    }
}
