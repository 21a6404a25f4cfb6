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
   * Clears the GL works on the render thread and waits for it before the surface goes away. The
   * task is queued as an event, which the render thread runs even while paused, when it draws no
   * frame.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (mRender != null) {
      final ConditionVariable v = new ConditionVariable();
      queueEvent(new Runnable() {

        @Override
        public void run() {
          InImageFilterTools f = InImageFilterTools.getInstance();
          if (f != null) {
            f.clearGLWorks();
          }
          v.open();
        }
      });
      v.block();
    }
    super.surfaceDestroyed(holder);
  }
}
