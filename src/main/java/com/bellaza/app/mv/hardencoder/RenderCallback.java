/*
 * Events a renderer can report: fps, playback and save progress, encode end and surface readiness.
 */
package com.bellaza.app.mv.hardencoder;

public interface RenderCallback {
    public void OnFps(int fps);
    public void onPlayEnd();
    public void onPlayProgress(int percent);
    public void onSaveProgress(int percent);
    public void onEncodeEnd();
    public void onSurface();
}
