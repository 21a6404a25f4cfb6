/*
 * Answers the parameter queries from one Bitmap. Size and aspect ratio come from the bitmap, and
 * the rest are fixed as an unrotated, unflipped front-camera image at offset zero.
 */
package com.bellaza.infashion.lib.function.makeup;

import android.graphics.Bitmap;
import android.hardware.Camera.CameraInfo;

import com.bellaza.imagecapture.utils.PhotoTakeParamBean;

public class IMakeUpParameterFetcherImpl implements IMakeUpParameterFetcher {

    private Bitmap mBitmap;

    /**
     * The bitmap must be non-null, because the size getters read it on every call.
     */
    public IMakeUpParameterFetcherImpl(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public float getRatio() {
        // Width divided by height as a float. For example, 1080 by 1920 gives 0.5625.
        return mBitmap.getWidth() * 1.0f / mBitmap.getHeight();
    }

    @Override
    public int getCameraId() {
        return CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public boolean getFlipH() {
        return false;
    }

    @Override
    public boolean getFlipV() {
        return false;
    }

    @Override
    public int getOutputWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getOutputHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public PhotoTakeParamBean getPhotoTakeParamBean() {
        // No parameter bean exists for a bitmap source, so callers get null.
        return null;
    }
}
