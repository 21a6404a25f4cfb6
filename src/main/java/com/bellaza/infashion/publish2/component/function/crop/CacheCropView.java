/*
 * Keeps a starting transform for a crop view and applies it once onto the view's supplementary
 * matrix, either for a reset or for a first load, then refreshes the image with the display
 * matrix. Each method first lets PatchProxy dispatch the call when isSupport reports a redirect,
 * and otherwise runs its body.
 */
package com.bellaza.infashion.publish2.component.function.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheCropView extends PhotoCropViewFreedom {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference, so the caller's later edits to this matrix still show here, unlike in
     * mInitMatrixCopy.
     */
    private Matrix mInitMatrix;
    private Matrix mInitMatrixCopy;

    public CacheCropView(Context context) {
        super(context);
    }

    public CacheCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitMatrix(Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 18786, new Class[]{Matrix.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 18786, new Class[]{Matrix.class}, Void.TYPE);
        } else {
            this.mInitMatrix = matrix;
            // A separate snapshot, so the non-reset load is unaffected by changes to the caller's
            // matrix.
            this.mInitMatrixCopy = new Matrix(this.mInitMatrix);
        }
    }

    /**
     * Each branch applies its matrix at most once, because it clears the field afterwards; a
     * repeat call with the same flag does nothing.
     */
    @Override
    public void loadInitMatrix(boolean isReset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18787, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18787, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isReset) {
            if (this.mInitMatrix != null) {
                // postConcat applies the start matrix after the current supplementary transform: a
                // scale of 2 followed by a translate of 10 moves a point at 5 to 20.
                getSuppMatrix().postConcat(this.mInitMatrix);
                this.mInitMatrix = null;
                setImageViewMatrix(getDisplayMatrix());
            }
        } else if (this.mInitMatrixCopy != null) {
            getSuppMatrix().postConcat(this.mInitMatrixCopy);
            this.mInitMatrixCopy = null;
            setImageViewMatrix(getDisplayMatrix());
        }
    }
}
