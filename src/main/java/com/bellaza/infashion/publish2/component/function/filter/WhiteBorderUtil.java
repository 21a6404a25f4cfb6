/*
 * Builds a bitmap the same size as the source, fills it white and draws the source scaled and
 * shifted on top, so the uncovered area forms a white border. The scale and offsets come from
 * BeanPublishWhiteBorder as strings parsed into floats, and the offsets are fractions of the
 * source width and height. A null bean returns the source itself, and running out of memory
 * returns null.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishWhiteBorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WhiteBorderUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    public WhiteBorderUtil(Context context) {
        mContext = context;
    }

    public Bitmap whiteBorder(Bitmap p_bmp_src, BeanPublishWhiteBorder whiteBorderBean) {
        if (PatchProxy.isSupport(new Object[]{p_bmp_src, whiteBorderBean}, this, changeQuickRedirect, false, 19049, new Class[]{Bitmap.class,BeanPublishWhiteBorder.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{p_bmp_src, whiteBorderBean}, this, changeQuickRedirect, false, 19049, new Class[]{Bitmap.class,BeanPublishWhiteBorder.class}, Bitmap.class);
        }
        Bitmap bmp_dst;
        if (whiteBorderBean != null) {
            try {
                int l_width = p_bmp_src.getWidth();
                int l_height = p_bmp_src.getHeight();
                // Same size as the source, so a scale below 1 leaves white margins. A 1000x800
                // source with scale 0.9 and offsets 0.05, 0.05 is drawn as 900x720 at (50, 40),
                // leaving 50 px left and right and 40 px top and bottom.
                bmp_dst = Bitmap.createBitmap(l_width, l_height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp_dst);
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);//边缘圆滑
                canvas.setDrawFilter(pfd);//设置边缘圆滑
                Matrix matrix = new Matrix();
                // Only OutOfMemoryError is caught, so a malformed string throws
                // NumberFormatException and a null one throws NullPointerException to the caller.
                float __scale = Float.parseFloat(whiteBorderBean.scale);
                float __postTranslate_Y;
                float __postTranslate_X;
                __postTranslate_X = Float.parseFloat(whiteBorderBean.left_top_x);
                __postTranslate_Y = Float.parseFloat(whiteBorderBean.left_top_y);
                // Scaling comes before translation, so the offset is applied in destination pixels
                // and is not itself scaled.
                matrix.postScale(__scale, __scale);
                l_width = p_bmp_src.getWidth();
                l_height = p_bmp_src.getHeight();
                matrix.postTranslate(l_width * __postTranslate_X, l_height * __postTranslate_Y);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(p_bmp_src, matrix,  new Paint(Paint.ANTI_ALIAS_FLAG));//缩放
            } catch (OutOfMemoryError e) {
                // Callers must handle a null result when allocation or drawing runs out of memory.
                bmp_dst = null;
            } finally {
                // Runs after every attempt, successful or not.
                System.gc();
            }
        } else {
            // The same instance is returned, not a copy, so changes to the result also change the
            // source.
            bmp_dst = p_bmp_src;
        }
        return bmp_dst;
    }
}
