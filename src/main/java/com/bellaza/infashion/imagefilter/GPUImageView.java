package com.bellaza.infashion.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows a photo through the filter chain of a GPUImage: a frame holding the GL surface the
 * GPUImage draws on.
 */
public class GPUImageView extends FrameLayout {

    private GLFilterView mGLSurfaceView;
    private GPUImage mGPUImage;

    public GPUImageView(Context context) {
        super(context);
        init(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mGLSurfaceView = new GLFilterView(context, attrs);
        addView(mGLSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGPUImage = new GPUImage(getContext());
        mGPUImage.setGLSurfaceView(mGLSurfaceView);
    }

    public GPUImage getGPUImage() {
        return mGPUImage;
    }

    /**
     * Shows bitmap; with recycle the source is recycled once uploaded.
     */
    public void setBitmap(Bitmap bitmap, boolean recycle) {
        mGPUImage.setImage(bitmap, recycle);
    }

    public void requestRender() {
        mGLSurfaceView.requestRender();
    }
}
