/*
 * Forwards each SurfaceTexture frame-available callback to the listener given at construction.
 */
package com.bellaza.glrender.refactor.proxy;

import android.graphics.SurfaceTexture;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 代理SurfaceTexture的OnFrameAvailableListener，将回调转发给内部的监听器
 */

public class TextureProxy implements SurfaceTexture.OnFrameAvailableListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SurfaceTexture.OnFrameAvailableListener listener;

    public TextureProxy(SurfaceTexture.OnFrameAvailableListener listener) {
        // The listener is fixed for the object's lifetime; no setter replaces it.
        this.listener = listener;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // When PatchProxy.isSupport answers true, the call goes through accessDispatch and the
        // wrapped listener is not called.
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 4784, new Class[]{SurfaceTexture.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 4784, new Class[]{SurfaceTexture.class}, void.class);
        } else {
            listener.onFrameAvailable(surfaceTexture);
        }
    }
}
