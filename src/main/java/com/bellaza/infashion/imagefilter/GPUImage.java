/*
 * Refuses construction unless the device reports OpenGL ES 2.0 or newer, then builds a
 * GPUImageRenderer around the shared InImageFilterTools instance. setGLSurfaceView must be called
 * before anything is shown: it sets up an ES 2 context with 8-bit RGBA and a 16-bit depth buffer,
 * installs the renderer and switches to on-demand drawing. Because frames are then drawn only on
 * request, each change to the image or ratio is followed by requestRender. Offscreen filtering of
 * bitmaps goes straight to the renderer and does not need the view.
 */
package com.bellaza.infashion.imagefilter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.bellaza.infashion.imagefilter.util.InImageFilterTools;

public class GPUImage {
  private final String TAG = getClass().getSimpleName();

  private InImageFilterTools mTools;
  private final GPUImageRenderer mRenderer;
  private GLSurfaceView mGlSurfaceView;

  public GPUImage(Context context) {
    if (!supportsOpenGLES2(context)) {
      Log.e(TAG, "OpenGL ES 2.0 is not supported on this phone.");
      throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
    }

    mTools = InImageFilterTools.getInstance(context);
    mRenderer = new GPUImageRenderer(mTools, this);
  }

  public InImageFilterTools getTools() {
    return mTools;
  }

  public GPUImageRenderer getRenderer() {
    return mRenderer;
  }

  public void setRatio(float whratio) {
    mRenderer.setRatio(whratio);
    requestRender();
  }

  private boolean supportsOpenGLES2(final Context context) {
    final ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
    final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 means 2.0.
    return configurationInfo.reqGlEsVersion >= 0x20000;
  }

  /**
   * Sets the GLSurfaceView which will display the preview.
   * 
   * @param view
   *          the GLSurfaceView
   */
  public void setGLSurfaceView(final GLFilterView view) {
    mGlSurfaceView = view;
    mGlSurfaceView.setEGLContextClientVersion(2);
    mGlSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    mGlSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
    mGlSurfaceView.setRenderer(mRenderer);
    // With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, so queued GL tasks
    // wait until something asks for a frame.
    mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    mGlSurfaceView.requestRender();
  }

  /**
   * request the preview to redraw itself
   */
  public void requestRender() {
    // Before setGLSurfaceView the request is dropped; tasks queued meanwhile run on the first
    // frame drawn after the view is attached.
    if (mGlSurfaceView != null) {
      //请求渲染一次（会让onDrawFrame(GL10 gl)得到调用）
      mGlSurfaceView.requestRender();//属于GLSurfaceView中的函数。
    }
  }

  public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap, final float ratio) {
    return getBitmapWithFilterApplied(bitmap, null, ratio);
  }

  public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap, Bitmap preferOutput,
          final float ratio) {
    return mRenderer.runForBitmap(bitmap, preferOutput, ratio);
  }

  /**
   * The task runs after the next frame is drawn; this call does not request that frame itself.
   */
  void runOnGLThread(Runnable r) {
    mRenderer.runOnDrawEnd(r);
  }

  /**
   * setImage to display.
   * 
   * @param bitmap
   *          the bitmap to display
   * @param recycle
   *          recycle the source bitmap ?
   */
  public void setImage(Bitmap bitmap, boolean recycle) {
    // The upload is queued on the renderer, so the bitmap is read on the GL thread during the
    // requested frame.
    mRenderer.setBitmap(bitmap, recycle);
    requestRender();
  }

  public void deleteImage() {
    mRenderer.deleteImage();
    requestRender();
  }
}
