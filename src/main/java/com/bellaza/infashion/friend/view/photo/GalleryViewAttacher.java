/*
 * Lets callers edit the PhotoView attacher's supplementary matrix directly and then push the
 * result to the ImageView. The constructor reads the parent's private mSuppMatrix by reflection
 * and keeps the same object in mSuppMatrix2, so each set, pre, post and reset call here changes
 * the matrix the parent itself uses. None of these edits redraws anything; applyMatrix has to
 * follow them, and it reflectively calls the parent's private setImageViewMatrix with
 * getDrawMatrix(). Each public method first asks PatchProxy whether the call should be dispatched
 * elsewhere.
 */
package com.bellaza.infashion.friend.view.photo;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryViewAttacher extends PhotoViewAttacher {

    /**
     * Shared hook passed to every PatchProxy check in this class; when PatchProxy.isSupport
     * answers true, PatchProxy.accessDispatch runs in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the parent's own matrix object rather than a copy, so edits here change the parent's
     * state; it stays null if the reflective lookup in the constructor fails, and every matrix
     * method below relies on it being set.
     */
    private Matrix mSuppMatrix2;

    public GalleryViewAttacher(ImageView imageView) {
        super(imageView);

        try {
            // getDeclaredField searches only PhotoViewAttacher itself, so the field must be
            // declared there under exactly this name.
            Field mSuppMatrixField = PhotoViewAttacher.class.getDeclaredField("mSuppMatrix");
            if (mSuppMatrixField != null) {
                mSuppMatrixField.setAccessible(true);
                mSuppMatrix2 = (Matrix) mSuppMatrixField.get(this);
            }
        } catch (Exception e) {
            // A failed lookup is only printed; construction still completes, with mSuppMatrix2
            // left null.
            e.printStackTrace();
        }
    }

    /**
     * 设置缩放并复位上一次setScale的值
     */
    public void setMatrixScale(float sx, float sy, float px, float py) {
        if (PatchProxy.isSupport(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeQuickRedirect, false, 9099, new Class[]{float.class, float.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeQuickRedirect, false, 9099, new Class[]{float.class, float.class, float.class, float.class}, void.class);
        } else {
            // setScale replaces the whole matrix with a pure scale, dropping earlier translates
            // and pre/post edits as well; sx = sy = 2 around (100, 100) maps (150, 100) to (200,
            // 100).
            mSuppMatrix2.setScale(sx, sy, px, py);
        }
    }

    /**
     * 设置平移并复位上一次setTranslate的值
     */
    public void setMatrixTranslate(float dx, float dy) {
        if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 9100, new Class[]{float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 9100, new Class[]{float.class, float.class}, void.class);
        } else {
            mSuppMatrix2.setTranslate(dx, dy);
        }
    }

    /**
     * 在当期基础上缩放
     */
    public void postMatrixScale(float sx, float sy, float px, float py) {
        if (PatchProxy.isSupport(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeQuickRedirect, false, 9101, new Class[]{float.class, float.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeQuickRedirect, false, 9101, new Class[]{float.class, float.class, float.class, float.class}, void.class);
        } else {
            // The scale is applied after the existing transform: with a prior translate of (10,
            // 0), postScale(2, 2, 0, 0) sends (0, 0) first to (10, 0) and then to (20, 0).
            mSuppMatrix2.postScale(sx, sy, px, py);
        }
    }

    /**
     * 在当期基础上缩放
     */
    public void postMatrixScale(float sx, float sy) {
        if (PatchProxy.isSupport(new Object[]{new Float(sx), new Float(sy)}, this, changeQuickRedirect, false, 9102, new Class[]{float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(sx), new Float(sy)}, this, changeQuickRedirect, false, 9102, new Class[]{float.class, float.class}, void.class);
        } else {
            mSuppMatrix2.postScale(sx, sy);
        }
    }

    /**
     * 在当期基础上平移
     */
    public void postMatrixTranslate(float dx, float dy) {
        if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 9103, new Class[]{float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 9103, new Class[]{float.class, float.class}, void.class);
        } else {
            mSuppMatrix2.postTranslate(dx, dy);
        }
    }

    /**
     * 将缩放操作前置
     */
    public void preMatrixScale(float sx, float sy, float px, float py) {
        if (PatchProxy.isSupport(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeQuickRedirect, false, 9104, new Class[]{float.class, float.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeQuickRedirect, false, 9104, new Class[]{float.class, float.class, float.class, float.class}, void.class);
        } else {
            // The scale is applied before the existing transform: with a prior translate of (10,
            // 0), preScale(2, 2, 0, 0) sends (1, 0) to (2, 0) and then to (12, 0), where postScale
            // would give (22, 0).
            mSuppMatrix2.preScale(sx, sy, px, py);
        }
    }

    /**
     * 将平移操作前置
     */
    public void preMatrixTranslate(float dx, float dy) {
        if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 9105, new Class[]{float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 9105, new Class[]{float.class, float.class}, void.class);
        } else {
            // The shift runs before the existing transform and is therefore scaled by it: after a
            // scale of 2, preTranslate(5, 0) moves the image by 10.
            mSuppMatrix2.preTranslate(dx, dy);
        }
    }

    /**
     * 复位suppMatrix，以去除放缩活动引入的缩放和平移
     */
    public void resetSuppMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9106, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9106, new Class[0], void.class);
        } else {
            mSuppMatrix2.reset();
        }
    }

    /**
     * 应用对矩阵的所有操作结果
     */
    public void applyMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9107, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9107, new Class[0], void.class);
        } else {
            try {
                // The method is private, so it is looked up by name and its single Matrix
                // parameter; if the lookup or the invoke fails, the error is printed and the view
                // keeps its old matrix.
                Method setImageViewMatrixMethod = PhotoViewAttacher.class.getDeclaredMethod("setImageViewMatrix", Matrix.class);
                if (setImageViewMatrixMethod != null) {
                    setImageViewMatrixMethod.setAccessible(true);
                    // getDrawMatrix() is read at call time, so every edit made since the last
                    // apply reaches the view in this one call.
                    setImageViewMatrixMethod.invoke(this, getDrawMatrix());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
