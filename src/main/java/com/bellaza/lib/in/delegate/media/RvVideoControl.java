/*
 * Groups attach/detach, onResume/onPause and per-IMediaView startVideo/pauseVideo calls. Every
 * body is empty, so calling any of them has no effect.
 */
package com.bellaza.lib.in.delegate.media;

import com.meituan.robust.ChangeQuickRedirect;

public class RvVideoControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void attach() {

    }

    public void detach() {

    }

    public void pauseVideo(IMediaView mediaView) {

    }

    public void startVideo(IMediaView mediaView) {

    }

    public void onResume() {

    }

    public void onPause() {

    }
}
