/*
 * A texture view whose Surface exists only from the moment the texture becomes available until it
 * is destroyed. The player fetches it through getSurface, so a caller asking earlier gets null.
 */
package com.bellaza.lib.in.delegate.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Texture view that MediaManager's player renders into. getSurface() is null until the view's
 * surface texture is available.
 */
public class MediaView extends TextureView implements IMediaView, TextureView.SurfaceTextureListener {

    private Surface surface;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public MediaView getMediaView() {
        return this;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // One Surface wraps the texture for its whole lifetime; size changes keep the same
        // Surface.
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releasing and nulling the surface stops getSurface from handing out a dead one.
        // Returning true lets the TextureView release the SurfaceTexture itself.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
