/*
 * Base for draw-chain links that consume raw YUV frames: subclasses receive each frame through
 * onVideoFrame and free their resources in release.
 */
package com.bellaza.glrender.refactor.handler.ilive;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class YuvHandle extends DrawHandler<Void> {

    public enum YuvFormat {
        None,
        Nv12,
        Nv21,
        I420
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onVideoFrame(byte[] data, int pw, int ph, long pts, int format, boolean force);

    public abstract void release();

}
