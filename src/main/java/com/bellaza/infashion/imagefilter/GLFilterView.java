package com.bellaza.infashion.imagefilter;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.bellaza.infashion.imagefilter.util.InImageFilterTools;

public class GLFilterView extends GLSurfaceView {
  private GPUImageRenderer mRender;

  public GLFilterView(Context context) {
    super(context);
  }

  public GLFilterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setRenderer(Renderer renderer) {
    // The cast makes any other Renderer type fail with ClassCastException here, before the
    // superclass registers it.
    mRender = (GPUImageRenderer) renderer; //only GPUImageRenderer Object accept.
    super.setRenderer(renderer);
  }

  /**
   * Clears the GL works on the render thread and waits for it before the surface goes away.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (mRender != null) {
      final ConditionVariable v = new ConditionVariable();
      mRender.runOnDrawEnd(new Runnable() {

        @Override
        public void run() {
          InImageFilterTools f = InImageFilterTools.getInstance();
          if (f != null) {
            f.clearGLWorks();
          }
          v.open();
        }
      });
      // In when-dirty mode the queued end-of-draw task runs only if a frame is drawn, so without
      // this request block() could wait forever.
      this.requestRender();
      v.block();
    }
    super.surfaceDestroyed(holder);
  }
}
