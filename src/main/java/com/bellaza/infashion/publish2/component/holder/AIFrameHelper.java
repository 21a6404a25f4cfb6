/*
 * Both methods cut a padded box out of the photo as it was laid out on screen. They redraw that
 * box through the stored display matrix onto a white bitmap sized for the box, then paste it onto
 * a white canvas at the box's scaled position. The box, sizes, matrix and scale all come from the
 * BeanAIFrame, and ContainerCalculateUtil turns the bean's width and height into the scale used
 * for both box size and position. addFrame builds the canvas at the bean's final size and draws a
 * frame image fetched by URL through Glide on top, blocking the calling thread while it loads.
 * addEmptyFrame skips the overlay and fits the result into a given container size instead.
 */
package com.bellaza.infashion.publish2.component.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.bellaza.infashion.lib.publish.bean.BeanAIFrame;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutionException;

public class AIFrameHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap addFrame(Context context, Bitmap bitmap, BeanAIFrame aiFrameBean) {
        // When PatchProxy.isSupport matches this static method's id against changeQuickRedirect,
        // the result comes from accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{context, bitmap, aiFrameBean}, null, changeQuickRedirect, true, 19313, new Class[]{Context.class, Bitmap.class, BeanAIFrame.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, bitmap, aiFrameBean}, null, changeQuickRedirect, true, 19313, new Class[]{Context.class, Bitmap.class, BeanAIFrame.class}, Bitmap.class);
        } else {
            // An invalid source yields null, while a missing bean returns the source untouched, so
            // callers must handle both a null and an unchanged bitmap.
            if(!BitmapUtil.checkBitmapValid(bitmap)){
                return null;
            }

            if (aiFrameBean == null) {
                return bitmap;
            }

            float srcPrcBitmapWidth = aiFrameBean.width;
            float srcPrcBitmapHeight = aiFrameBean.height;
            int terminationWidth = aiFrameBean.finalWidth;
            int terminationHeight = aiFrameBean.finalHeight;

            //获取classification中图像的缩放比例
            ContainerCalculateUtil aiFrameCalculate = new ContainerCalculateUtil(terminationHeight, terminationWidth);
            // Only index 2 of the returned array is read here, as the factor from the bean's width
            // and height space to the final width and height.
            float[] aiFrameValues = aiFrameCalculate.calculate((int) srcPrcBitmapWidth, (int) srcPrcBitmapHeight);
            float aiFrameScale = aiFrameValues[2];

            //获取实际图像区域框rect
            int left = Math.max(aiFrameBean.left - 2, 0);
            int right = (int) Math.min(aiFrameBean.right + 2, srcPrcBitmapWidth);
            int top = Math.max(aiFrameBean.top - 2, 0);
            int bottom = (int) Math.min(aiFrameBean.bottom + 2, srcPrcBitmapHeight);

            int realWidth = right - left;
            int realHeight = bottom - top;

            //以classification中的缩放比例求得实际ImageView绘制的位置
            int mx = (int) (left * aiFrameScale);
            int my = (int) (top * aiFrameScale);

            //原始图像（bitmap）先旋转、平移再缩放
            Matrix imgMatrix = new Matrix();
            if (aiFrameBean.displayMatrixValue != null) {
                // The stored matrix was built for a bitmap bitmapWidth wide, so the preScale first
                // maps this bitmap onto that width; a 540-wide bitmap with bitmapWidth 1080 is
                // doubled before the display matrix applies.
                imgMatrix.setValues(aiFrameBean.displayMatrixValue);
                float oglScale = (float) aiFrameBean.bitmapWidth / bitmap.getWidth();
                imgMatrix.preScale(oglScale, oglScale);
            }

            //先按找ON_SCREEN的显示大小算出姿态数据显示bitmap
            Bitmap onScreenBitmap = Bitmap.createBitmap((int) (realWidth * aiFrameScale), (int) (realHeight * aiFrameScale), Bitmap.Config.ARGB_8888);
            Canvas onScreenCanvas = new Canvas(onScreenBitmap);
            onScreenCanvas.drawColor(0xffffffff);

            //从ON_SCREEN转换到Bitmap的缩放比例
            float onScreenScale = (realWidth * aiFrameScale) / aiFrameBean.visibleWidth;
            imgMatrix.postScale(onScreenScale, onScreenScale);
            onScreenCanvas.drawBitmap(bitmap, imgMatrix, null);


            //再按找照片真实大小算出姿态数据显示bitmap
            Bitmap resultBitmap = Bitmap.createBitmap(aiFrameBean.finalWidth, aiFrameBean.finalHeight, Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);
            resultCanvas.drawColor(0xffffffff);
            resultCanvas.save();
            Rect destRect = new Rect();
            destRect.left = mx;
            destRect.top = my;
            destRect.right = (int) (realWidth * aiFrameScale + mx);
            destRect.bottom = (int) (realHeight * aiFrameScale + my);
            // The clip matches exactly the area onScreenBitmap covers at (mx, my), and
            // save/restore stop it from limiting the overlay drawn next.
            resultCanvas.clipRect(destRect);
            resultCanvas.drawBitmap(onScreenBitmap, mx, my, null);
            resultCanvas.restore();

            FutureTarget<Bitmap> ftTarget = null;
            try {
                if(!TextUtils.isEmpty(aiFrameBean.url)){
                    // The frame image is requested at its original size, and get() blocks until
                    // Glide delivers it or fails.
                    ftTarget = GlideApp.with(context).asBitmap().load(aiFrameBean.url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    Bitmap ftBitmap = ftTarget.get();

                    if(BitmapUtil.checkBitmapValid(ftBitmap)){
                        Matrix ftMatrix = new Matrix();
                        // The uniform scale makes the frame as wide as the result; its height
                        // follows its own aspect ratio, and it is drawn from the top-left corner.
                        float ftScale = (float)resultBitmap.getWidth() / ftBitmap.getWidth();
                        ftMatrix.postScale(ftScale, ftScale);
                        resultCanvas.drawBitmap(ftBitmap, ftMatrix, null);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } finally {
                // Releasing the target lets Glide reclaim its bitmap whether the load worked or
                // not.
                if (ftTarget != null) {
                    GlideApp.with(context).clear(ftTarget);
                }
            }

            return resultBitmap;
        }

    }

    public static Bitmap addEmptyFrame(Bitmap bitmap, BeanAIFrame aiFrameBean, int containerWidth, int containerHeight) {
        if (PatchProxy.isSupport(new Object[]{bitmap, aiFrameBean, containerWidth, containerHeight}, null, changeQuickRedirect, true, 19314, new Class[]{Bitmap.class, BeanAIFrame.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, aiFrameBean, containerWidth, containerHeight}, null, changeQuickRedirect, true, 19314, new Class[]{Bitmap.class, BeanAIFrame.class, int.class, int.class}, Bitmap.class);
        } else {
            if(!BitmapUtil.checkBitmapValid(bitmap)){
                return null;
            }

            // Without a display matrix there is nothing to render, so the source is returned as
            // is.
            if (aiFrameBean == null || aiFrameBean.displayMatrixValue == null) {
                return bitmap;
            }

            float srcPrcBitmapWidth = aiFrameBean.width;
            float srcPrcBitmapHeight = aiFrameBean.height;
            int terminationWidth = aiFrameBean.finalWidth;
            int terminationHeight = aiFrameBean.finalHeight;

            //获取classification中图像的缩放比例
            ContainerCalculateUtil aiFrameCalculate = new ContainerCalculateUtil(terminationHeight, terminationWidth);
            float[] aiFrameValues = aiFrameCalculate.calculate((int) srcPrcBitmapWidth, (int) srcPrcBitmapHeight);
            float aiFrameScale = aiFrameValues[2];

            //获取实际图像区域框rect
            int left = Math.max(aiFrameBean.left - 2, 0);
            int right = (int) Math.min(aiFrameBean.right + 2, srcPrcBitmapWidth);
            int top = Math.max(aiFrameBean.top - 2, 0);
            int bottom = (int) Math.min(aiFrameBean.bottom + 2, srcPrcBitmapHeight);

            int realWidth = right - left;
            int realHeight = bottom - top;

            //以classification中的缩放比例求得实际ImageView绘制的位置
            int mx = (int) (left * aiFrameScale);
            int my = (int) (top * aiFrameScale);

            //原始图像（bitmap）先旋转、平移再缩放
            Matrix imgMatrix = new Matrix();
            if (aiFrameBean.displayMatrixValue != null) {
                imgMatrix.setValues(aiFrameBean.displayMatrixValue);
                float oglScale = (float) aiFrameBean.bitmapWidth / bitmap.getWidth();
                imgMatrix.preScale(oglScale, oglScale);
            }

            //先按找ON_SCREEN的显示大小算出姿态数据显示bitmap
            Bitmap onScreenBitmap = Bitmap.createBitmap((int) (realWidth * aiFrameScale), (int) (realHeight * aiFrameScale), Bitmap.Config.ARGB_8888);
            Canvas onScreenCanvas = new Canvas(onScreenBitmap);
            onScreenCanvas.drawColor(0xffffffff);
            // Anti-aliasing and bitmap filtering are added to every draw on this canvas, smoothing
            // the matrix-scaled photo; addFrame draws without this.
            onScreenCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            //从ON_SCREEN转换到Bitmap的缩放比例
            float onScreenScale = (realWidth * aiFrameScale) / aiFrameBean.visibleWidth;
            imgMatrix.postScale(onScreenScale, onScreenScale);
            onScreenCanvas.drawBitmap(bitmap, imgMatrix, null);


            //再按找照片真实大小算出姿态数据显示bitmap
            float[] termationInfo = new ContainerCalculateUtil(containerHeight, containerWidth).calculate(aiFrameBean.finalWidth, aiFrameBean.finalHeight);
            Bitmap resultBitmap = Bitmap.createBitmap((int) termationInfo[1], (int) termationInfo[0], Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);
            resultCanvas.drawColor(0xffffffff);
            // Scaling before save means the restore below keeps it, so destRect, mx and my stay in
            // final-size units while landing on the container-sized bitmap.
            resultCanvas.scale(termationInfo[2], termationInfo[2]);
            resultCanvas.save();
            Rect destRect = new Rect();
            destRect.left = mx;
            destRect.top = my;
            destRect.right = (int) (realWidth * aiFrameScale + mx);
            destRect.bottom = (int) (realHeight * aiFrameScale + my);
            resultCanvas.clipRect(destRect);
            resultCanvas.drawBitmap(onScreenBitmap, mx, my, null);
            resultCanvas.restore();

            return resultBitmap;
        }

    }
}
