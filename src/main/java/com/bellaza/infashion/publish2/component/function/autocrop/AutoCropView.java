/*
 * Draws BigObject.sTextInfo scaled to fit and centered in this view, matching the box
 * AutoCropComponent gives the crop view. It keeps no state: each draw recomputes the fit from the
 * current view size and draws nothing when sTextInfo is null.
 */
package com.bellaza.infashion.publish2.component.function.autocrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoCropView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AutoCropView(Context context) {
        super(context);
    }

    public AutoCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18692, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18692, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            canvas.save();
            // Anti-aliasing and bitmap filtering stay forced on for all drawing until restore.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);
            if (BigObject.sTextInfo != null) {
                TextInfo imgInfo = BigObject.sTextInfo;
                Matrix matrix = new Matrix();
                float w = imgInfo.width;
                float h = imgInfo.height;
                int cw = getWidth();
                int ch = getHeight();
                // Height comes first in the constructor and in the result: index 0 is the fitted
                // height, index 1 the fitted width.
                ContainerCalculateUtil helper = new ContainerCalculateUtil(ch, cw);
                float[] as = helper.calculate((int) w, (int) h);
                int dsth = (getHeight() - (int) as[0]) / 2;
                int dstw = (getWidth() - (int) as[1]) / 2;
                // FILL maps the content's size onto the centered box; for example, 300x400 content
                // fitted to 810x1080 in a 1080x1080 view spans x 135 to 945, scaling both axes by
                // 2.7.
                matrix.setRectToRect(new RectF(0, 0, imgInfo.width, imgInfo.height), new RectF(dstw, dsth, dstw + as[1], dsth + as[0]), Matrix.ScaleToFit.FILL);
                canvas.concat(matrix);
                imgInfo.draw(canvas, false);
            }
            // Undoes both the draw filter and the matrix, since save ran before either was set.
            canvas.restore();
        }
    }
}
