/*
 * Gives two bitmap operations: rotating a bitmap by a given angle, and flattening what a visible
 * View draws onto a photo. blendAKeyUse captures the View's drawing cache with captureView.
 * blendBitmaps then stretches that capture to the photo's size and paints it over a copy of the
 * photo. The context given to the constructor is used only for the out-of-memory toast in
 * blendBitmaps. Each method first offers its call to PatchProxy and returns the dispatched result
 * when supported.
 */
package com.bellaza.rec.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PhotoRotateUtil {
    /**
     * While this stays null, the PatchProxy.isSupport checks report no support and the bodies
     * below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ObjectDrawable> decorations = new ArrayList<>();
    private Context context;

    public PhotoRotateUtil(Context context) {
        this.context = context;
    }

    /**
     * 对图片进行旋转 处理
     * @param source  导入原图
     * @param degrees 旋转角度
     * @param recycle 源图是否释放
     */
    public Bitmap rotateBitmap(Bitmap source, int degrees, boolean recycle) {
        // The boolean is boxed as a Byte holding 1 or 0 before being passed to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{source, degrees, new Byte(recycle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25324, new Class[]{Bitmap.class, Integer.TYPE, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source, degrees, new Byte(recycle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25324, new Class[]{Bitmap.class, Integer.TYPE, Boolean.TYPE}, Bitmap.class);
        }
        // Returns null for an invalid source, and the recycle flag is then ignored.
        if (!BitmapUtil.checkBitmapValid(source)) return null;
        // At 0 degrees the same instance is returned and nothing is recycled, even if recycle is
        // true.
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(degrees);
            // The bitmap is created with filtering on, and rotation can swap the dimensions. For
            // example, 4000x3000 at 90 degrees gives 3000x4000.
            Bitmap bitmapNew = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // The source is freed only after the new bitmap exists, so a caller passing true must
            // not use the source afterwards.
            if (recycle) {
                BitmapUtil.recycleBitmap(source);
            }
            source = bitmapNew;
        }
        return source;
    }


    /**
     * 将 View 的内容合成到图片上
     *
     * @param bitmap 原图
     */
    public Bitmap blendAKeyUse(Bitmap bitmap, View customSumUseLayout) {
        if (PatchProxy.isSupport(new Object[]{bitmap, customSumUseLayout}, this, changeQuickRedirect, false, 25325, new Class[]{Bitmap.class, View.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, customSumUseLayout}, this, changeQuickRedirect, false, 25325, new Class[]{Bitmap.class, View.class}, Bitmap.class);
        }
        // Returns null, without touching the View, when the photo is invalid or the View is null
        // or not VISIBLE.
        if (!BitmapUtil.checkBitmapValid(bitmap)) return null;
        if (null == customSumUseLayout || customSumUseLayout.getVisibility() != View.VISIBLE) return null;
        // cancleSelected runs before captureView, so whatever it changes in the View is reflected
        // in the captured image.
        if (customSumUseLayout instanceof ViewOperation) {
            ((ViewOperation) customSumUseLayout).cancleSelected();
        }
        // The capture is at the View's on-screen size; blendBitmaps rescales it to the photo.
        Bitmap decorationBitmap = captureView(customSumUseLayout);
        Bitmap blendedBitmap = blendBitmaps(context, bitmap, decorationBitmap);
        // The capture is freed here, so it must not be returned to the caller.
        BitmapUtil.recycleBitmap(decorationBitmap);
        return blendedBitmap;
    }

    //图片合成：图片 和 View 截图
    private static Bitmap blendBitmaps(Context context, Bitmap bitmap, Bitmap decorationBitmap) {
        // Returns null for an invalid photo. When the overlay is invalid, it returns the photo
        // itself, not a copy.
        if (PatchProxy.isSupport(new Object[]{context, bitmap, decorationBitmap}, null, changeQuickRedirect, true, 25326, new Class[]{Context.class, Bitmap.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, bitmap, decorationBitmap}, null, changeQuickRedirect, true, 25326, new Class[]{Context.class, Bitmap.class, Bitmap.class}, Bitmap.class);
        }
        if (!BitmapUtil.checkBitmapValid(bitmap)) return null;
        if (!BitmapUtil.checkBitmapValid(decorationBitmap)) return bitmap;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int decorationBitmapWidth = decorationBitmap.getWidth();
        int decorationBitmapHeight = decorationBitmap.getHeight();
        //decorationBitmap resize
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the overlay is stretched to exactly the photo's size
        // and may change its aspect ratio. For example, a 1080x1440 capture over a 3000x4000 photo
        // scales by about 2.78 on both axes.
        matrix.setScale(bitmapWidth * 1.0f / decorationBitmapWidth, bitmapHeight * 1.0f / decorationBitmapHeight, decorationBitmapWidth / 2, decorationBitmapHeight / 2);
        // Replaces the local reference with the resized copy; the caller still holds and frees the
        // original capture.
        decorationBitmap = Bitmap.createBitmap(decorationBitmap, 0, 0, decorationBitmapWidth, decorationBitmapHeight, matrix, true);
        //绘制
        Bitmap composedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        if (null == composedBitmap) {
            ToastUtil.makeText(context, "\u5185\u5b58\u4e0d\u8db3 code: 000", ToastUtil.LENGTH_SHORT).show();
            return null;
        }
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(composedBitmap);
        canvas.setDrawFilter(pfd);
        // The photo is painted first and the overlay second, so the overlay's opaque pixels cover
        // the photo.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.save();
        canvas.drawBitmap(decorationBitmap, 0, 0, null);
        canvas.restore();
        // Frees the resized overlay made in this method once it has been drawn into the result.
        decorationBitmap.recycle();
        decorationBitmap = null;
        return composedBitmap;
    }


    //截取 View 的绘制缓存
    private static Bitmap captureView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 25327, new Class[]{View.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 25327, new Class[]{View.class}, Bitmap.class);
        }
        // The cache must be enabled to build it, and getDrawingCache returns the cached image.
        v.setDrawingCacheEnabled(true);
        // A copy is taken because the cached bitmap belongs to the View and is released when the
        // cache is disabled on the next line.
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }


    /**
     * Holds the same output size, scale, margins, save-locally setting and printer state as the
     * type of the same name in PhotoComposeUtil, all read once in the constructor.
     */
    public static class PhotoIncidental {

        public boolean shouldSaveInLocal;   //是否需要本地保存

        public boolean withPrinter;         //打印机

        public float scale;

        public int bitmapHeight;
        public int marginBottom;
        public int bitmapWidth;
        public int marginLeft;


        public PhotoIncidental(Context context, int bitmapHeight, int bitmapWidth, float scale) {
            this.bitmapHeight = bitmapHeight;
            this.bitmapWidth = bitmapWidth;
            this.marginLeft = DisplayUtil.getValueByDensity(context, 10);
            this.marginBottom = DisplayUtil.getValueByDensity(context, 10);
            this.scale = scale;

            final LoginPrefs prefs = LoginPrefs.getInstance(context);
            this.shouldSaveInLocal = prefs.getSettingData().saveToLocal;

            final boolean isPrinter = PrinterUtil.validPrinter(context);
            if (isPrinter) {
                this.withPrinter = true;
            } else {
                this.withPrinter = false;
            }
        }
    }
}
