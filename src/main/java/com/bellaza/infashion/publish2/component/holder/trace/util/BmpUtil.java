/*
 * Scales, positions and decodes bitmaps for a fill area. zoomBitmap rescales a bitmap by one
 * uniform factor so it fits inside a target box. setBitmapPosition writes a centring translation
 * into a caller's Matrix, but only on the axes where the bitmap is smaller than the area.
 * decodeBmp loads a resource with a power-of-two sample size so its longer side comes down to a
 * size limit. The methods share no state and can be called in any order.
 */
package com.bellaza.infashion.publish2.component.holder.trace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Bitmap工具类
 */

public class BmpUtil {
    /**
     * Each method first asks PatchProxy whether this redirect handles the call; if it does, the
     * call is dispatched there and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据填充区域缩放
     *
     * @return zoom bitmap
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int target, int mirror) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(target), new Integer(mirror)}, null, BmpUtil.changeQuickRedirect, true, 19686, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(target), new Integer(mirror)}, null, BmpUtil.changeQuickRedirect, true, 19686, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        int w = bitmap.getWidth();
        int y = bitmap.getHeight();
        // s1 and s2 are the width and height scale factors, and the smaller one is kept so both
        // sides fit. For example, a 200x100 bitmap into a 100x100 box gives s1 0.5 and s2 1.0, so
        // the scale is 0.5 and the result is 100x50.
        float s1 = ((float) target) / ((float) w);
        float s2 = ((float) mirror) / ((float) y);
        if (!(s1 > s2)) {
            s2 = s1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(s2, s2);
        // Passing true turns on bilinear filtering of the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, w, y, matrix, true);
    }

    /**
     * 根据图片在es中的位置居中绘制
     *
     * @param bitmap 原图
     * @param width  填充区域宽
     * @param height 填充区域高
     * @param matrix 矩阵
     */
    public static void setBitmapPosition(Bitmap bitmap, int width, int height, Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(width), new Integer(height), matrix}, null, BmpUtil.changeQuickRedirect, true, 19687, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Matrix.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(width), new Integer(height), matrix}, null, BmpUtil.changeQuickRedirect, true, 19687, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Matrix.class}, Void.TYPE);
            return;
        }
        // Each half is an integer division taken before the float cast, so an odd gap loses its
        // half pixel: an area 101 wide with a bitmap 50 wide gives dx 25.
        float dx = (float) ((width - bitmap.getWidth()) / 2);
        float dy = (float) ((height - bitmap.getHeight()) / 2);
        // setTranslate replaces whatever the matrix held. Only the axes where the bitmap is
        // smaller than the area are offset; when the bitmap is at least as large on both axes, the
        // matrix is not touched at all.
        if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
            matrix.setTranslate(dx, dy);
        } else if (bitmap.getWidth() < width) {
            matrix.setTranslate(dx, 0.0f);
        } else if (bitmap.getHeight() < height) {
            matrix.setTranslate(0.0f, dy);
        }
    }

    public static Bitmap decodeBmp(Context context, int resource, int defaultSize) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resource), new Integer(defaultSize)}, null, BmpUtil.changeQuickRedirect, true, 19688, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(resource), new Integer(defaultSize)}, null, BmpUtil.changeQuickRedirect, true, 19688, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        BitmapFactory.Options tempOption = new BitmapFactory.Options();
        // This first decode only reads the size into outWidth and outHeight, without allocating
        // pixels.
        tempOption.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resource, tempOption);
        int maxBorder = Math.max(tempOption.outWidth, tempOption.outHeight);
        Math.min(tempOption.outWidth, tempOption.outHeight);
        int ratio = 1;
        // Doubles the sample size while halving the longer side until it fits defaultSize; for
        // example, 1000 with a limit of 300 becomes 500 and then 250, giving ratio 4. defaultSize
        // must not be negative, because maxBorder stops at 0 and the loop would never end.
        while (maxBorder > defaultSize) {
            ratio <<= 1;
            maxBorder >>= 1;
        }
        // The second decode reuses the same options with bounds-only turned off, so the sample
        // size applies to the real pixel load.
        tempOption.inJustDecodeBounds = false;
        tempOption.inSampleSize = ratio;
        return BitmapFactory.decodeResource(context.getResources(), resource, tempOption);
    }
}
