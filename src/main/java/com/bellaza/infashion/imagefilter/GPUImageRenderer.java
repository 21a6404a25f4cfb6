/*
 * Draws either a bitmap uploaded as a GL texture or frames from a SurfaceTexture, handing the
 * texture id, vertex array and texture-coordinate array to InImageFilterTools, and also filters
 * bitmaps offscreen into ARGB_8888 copies. Callers on other threads do not touch GL directly:
 * setBitmap, updateTexImage and deleteImage queue Runnables on mRunOnDraw, which onDrawFrame
 * drains before drawing, while mRunOnDrawEnd is drained after drawing. Image size, rotation, flips
 * and surface size all feed adjustImageScaling, which rebuilds mCube and mTextureCords for a
 * centred crop and then the scissor rectangle through invalidateClip. Threads needing the surface
 * size can wait on mSurfaceChangedWaiter, which onSurfaceChanged notifies.
 */
package com.bellaza.infashion.imagefilter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.imagefilter.util.InImageFilterTools;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
public class GPUImageRenderer implements GLSurfaceView.Renderer {
  private static final String TAG = GPUImageRenderer.class.getSimpleName();

  /**
   * mGLTextureId starts at this value and deleteImage resets it, marking that no bitmap texture is
   * held.
   */
  public static final int NO_IMAGE = -1;
  /**
   * Used as the texture limit until onSurfaceCreated reads the real GL_MAX_TEXTURE_SIZE.
   */
  private static final int gDefaultExceedSize = 2048;

  /**
   * Four x,y pairs; adjustImageScaling copies new values into this same array instead of replacing
   * it.
   */
  private float[] mCube = new float[8];
  private float[] mTextureCords = new float[8];

  /**
   * notifyAll is sent on this lock at the end of every onSurfaceChanged.
   */
  public final Object mSurfaceChangedWaiter = new Object();

  private int mGLTextureId = NO_IMAGE;
  private int mSurfaceTextureId = NO_IMAGE;//surfaceTextureId not glTextureId

  private boolean mUsingSurfaceTexture = false;
  private SurfaceTexture mSurfaceTexture = null;

  /**
   * Pixel capacity of mGLRgbBuffer; the buffer only ever grows.
   */
  private long mSize = 0;

  private int mOutputWidth;
  private int mOutputHeight;
  private int mImageWidth;
  private int mImageHeight;

  private int mRotation;
  private boolean mFlipHorizontal;
  private boolean mFlipVertical;

  private IntBuffer mGLRgbBuffer;

  /**
   * Offsets in pixels of the scissor rectangle from the left and top of the surface.
   */
  private int mXOffset;
  private int mYOffset;//distance from top

  /**
   * Width/height ratio of the scissor rectangle; zero or less means the whole surface.
   */
  private float mWHRatio;

  private int mMaxTextureSize = gDefaultExceedSize;

  /**
   * Counts frames reported by the SurfaceTexture, capped at 10 and reset only by stopAnimation;
   * surface-texture drawing waits until it reaches 3.
   */
  protected int mSurfaceCount = 0;

  private InImageFilterTools mTools;
  private GPUImage mGPUImage = null;

  /**
   * Both reset on every 100th drawn frame.
   */
  private long mFrameCount = 0;
  private long mStartTime = System.currentTimeMillis();

  /**
   * Tasks run on the GL thread before and after the filter draw in each frame, guarded by each
   * queue's own lock.
   */
  private final Queue<Runnable> mRunOnDraw;
  private final Queue<Runnable> mRunOnDrawEnd;

  public GPUImageRenderer(InImageFilterTools _tools, GPUImage imgView) {
    mXOffset = 0;
    mYOffset = 0;
    mWHRatio = 0.0f;

    mRunOnDraw = new LinkedList<Runnable>();
    mRunOnDrawEnd = new LinkedList<Runnable>();

    this.mTools = _tools;
    this.mGPUImage = imgView;
    // Sets no flips and rotation 0, which also computes the initial coordinate arrays.
    setRotation(0, false, false);
  }

  /**
   * The scissor rectangle; width and height are filled in by onSurfaceChanged.
   */
  private int mClipLeft = 0;
  private int mClipTop = 0;
  private int mClipWidth;
  private int mClipHeight;

  /**
   * Runs on the GL thread when the context is created, so the texture name and SurfaceTexture made
   * here belong to this context.
   */
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    GLES20.glClearColor(0, 0, 0, 1);

    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    int[] i = new int[1];
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, i, 0);
    mMaxTextureSize = i[0];

    // SurfaceTexture is only created on API level 10 and above, so mSurfaceTexture stays null on
    // older devices.
    if (Build.VERSION.SDK_INT >= 10) {
      int[] surèTexturès = new int[1];
      GLES20.glGenTextures(1, surèTexturès, 0);
      mSurfaceTextureId = surèTexturès[0];
      mSurfaceTexture = new SurfaceTexture(surèTexturès[0]);
      mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
        public void onFrameAvailable(SurfaceTexture arg0) {
          // The listener can fire on another thread, so it takes the renderer lock that
          // startAnimation and stopAnimation also hold.
          synchronized (GPUImageRenderer.this) {
            mSurfaceCount++;
            if (mSurfaceCount > 10)
              mSurfaceCount = 10;//protect the frame surface count.

            // Needed because the view draws only on request; each new frame asks for its own draw.
            mGPUImage.requestRender();
          }
        }
      });
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // The clip is reset to the full surface here; adjustImageScaling then narrows it through
    // invalidateClip using mWHRatio.
    mOutputWidth = width;
    mOutputHeight = height;
    mClipWidth = width;
    mClipHeight = height;
    GLES20.glViewport(0, 0, width, height);
    adjustImageScaling();
    synchronized (mSurfaceChangedWaiter) {
      mSurfaceChangedWaiter.notifyAll();
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // Scissoring is off during the clear so the whole surface turns black, then on so the filter
    // draws only inside the clip rectangle.
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
    GLES20.glScissor(mClipLeft, mClipTop, mClipWidth, mClipHeight);

    mFrameCount++;
    if (mFrameCount >= 100) {
      mStartTime = System.currentTimeMillis();
      mFrameCount = 0;
    }

    // Queued uploads run first, so a newly set image is drawn in the same frame.
    runAll(mRunOnDraw);
    // While animating, no texture is latched and nothing is drawn, but both task queues still run.
    if (!mInAnimation) {
      if (mSurfaceTexture != null)
        mSurfaceTexture.updateTexImage();

      // In surface-texture mode nothing is drawn until 3 frames have arrived since the last
      // stopAnimation; bitmap mode draws every frame. The last argument tells mTools which source
      // is used: 1 for the SurfaceTexture id, 0 for the bitmap texture.
      if (!mUsingSurfaceTexture || (mSurfaceCount >= 3)) {
        if (mUsingSurfaceTexture) {
          mTools.run(mSurfaceTextureId, mImageWidth, mImageHeight, mCube, mTextureCords,
                  1);//这个是使用SurffaceTexture集中到的一个ID(纹理ID)
        } else {
          mTools.run(mGLTextureId, mImageWidth, mImageHeight, mCube, mTextureCords,
                  0); //这个纹理ID(这部分是属于使用Bitmap中返回的值以及加载进来的值。)
        }
      }
    }
    runAll(mRunOnDrawEnd);
  }

  /**
   * The queue lock is held while tasks run, so runOnDraw from another thread waits until the queue
   * is drained; a task that enqueues onto the same queue from the GL thread re-enters the lock and
   * its task runs in the same loop.
   */
  private void runAll(Queue<Runnable> queue) {
    synchronized (queue) {
      while (!queue.isEmpty()) {
        queue.poll().run();//poll（查询并删除）
      }
    }
  }

  public void setUsingSurfaceTexture(boolean usingsurfacetexture) {
    this.mUsingSurfaceTexture = usingsurfacetexture;
  }

  public SurfaceTexture getSurfaceTexture() {
    return this.mSurfaceTexture;
  }

  /**
   * While true, onDrawFrame skips latching and drawing, and updateTexImage drops incoming data.
   */
  private boolean mInAnimation = false;

  synchronized public void startAnimation() {
    this.mInAnimation = true;
  }

  public boolean inAnimationing() {
    return mInAnimation;
  }

  /**
   * Resetting the count makes surface-texture drawing wait again for 3 new frames.
   */
  synchronized public void stopAnimation() {
    this.mInAnimation = false;
    this.mSurfaceCount = 0;
  }

  public int getMaxTextureSize() {
    return this.mMaxTextureSize;
  }

  /**
   * Converts raw frame data of the given format to RGBA on the GL thread and uploads it as the
   * bitmap texture.
   */
  public void updateTexImage(final byte[] data, final int width, final int height,
          final int format) {
    if (mInAnimation)
      return;

    // The buffer is reused when big enough: after 640x480 (307200 ints), a 320x240 frame reuses
    // it, and a 1280x720 frame reallocates.
    if (mGLRgbBuffer == null || mSize < width * height) {
      mGLRgbBuffer = IntBuffer.allocate(width * height);
      mSize = width * height;
    }

    // Only one pending upload is kept: if anything is already queued, this frame is dropped rather
    // than queued behind it.
    if (mRunOnDraw.isEmpty()) {

      runOnDraw(new Runnable() {
        @Override
        public void run() {
          // Locks the caller's array while native code reads it, so a producer writing the array
          // under the same lock cannot change it mid-conversion.
          synchronized (data) {
            FilterJni.nativeTurnToRGBA(data, width, height, format, mGLRgbBuffer.array());
          }
          mGLTextureId = OpenGlUtils.loadTexture(mGLRgbBuffer, width, height, mGLTextureId);
          // Scaling is recomputed only when the frame size changes.
          if (mImageWidth != width || mImageHeight != height) {
            mImageWidth = width;
            mImageHeight = height;
            adjustImageScaling();
          }
        }
      });
    }
  }

  public void deleteImage() {
    // Deletion runs on the GL thread; resetting to NO_IMAGE stops the deleted id being passed to
    // the next loadTexture.
    runOnDraw(new Runnable() {
      public void run() {
        GLES20.glDeleteTextures(1, new int[] { mGLTextureId }, 0);
        mGLTextureId = NO_IMAGE;
      }
    });
  }

  /**
   * Fits the largest rectangle of ratio mWHRatio into the surface, anchored at the offsets.
   * Example: surface 1080x1920, ratio 1.0: 1920 > 1080 so height becomes 1080, width 1080; with
   * mYOffset 100, mClipTop = 1920 - 1080 - 100 = 740, converting the top offset to GL's
   * bottom-left origin.
   */
  private void invalidateClip() {
    mClipWidth = mOutputWidth;
    mClipHeight = mOutputHeight;
    if (mWHRatio > 0.0f) {
      if (mClipHeight * mWHRatio > mClipWidth) {
        mClipHeight = (int) (mClipWidth / mWHRatio);
      } else {
        mClipWidth = (int) (mClipHeight * mWHRatio);
      }
    }
    mClipLeft = mXOffset;
    mClipTop = mOutputHeight - mClipHeight - mYOffset;
  }

  public void setSizeRatio(int xoffset, int yoffset, float whratio) {
    mXOffset = xoffset;
    mYOffset = yoffset;
    mWHRatio = whratio;
    invalidateClip();
  }

  protected int getFrameWidth() {
    return mOutputWidth;
  }

  protected int getFrameHeight() {
    return mOutputHeight;
  }

  /**
   * Crops the image to the surface's aspect ratio and centres it. Example: image 1000x500,
   * rotation 0, surface 1080x1920 (ratio 0.5625): getSize gives wrate 0.28125 and hrate 1, so
   * distHorizontal = 0.359375 and the x texture coordinates become 0.359375 and 0.640625 while y
   * keeps 0 and 1.
   */
  private void adjustImageScaling() {

    ClipSize size = getSize(mImageWidth, mImageHeight, mImageWidth, mImageHeight, mRotation,
            (float) mOutputWidth / mOutputHeight);

    float ratioWidth = size.wrate;
    float ratioHeight = size.hrate;

    // Rotation and flips go into the vertices; the texture coordinates start unrotated and only
    // carry the crop.
    float[] cube = BasicPos.getVertexRotation(mRotation, mFlipHorizontal, mFlipVertical);
    float[] textureCords = BasicPos.getTexcordRotation(0, false, false);
    float distHorizontal = (1 - ratioWidth) / 2;
    float distVertical = (1 - ratioHeight) / 2;
    textureCords = new float[] { addDistance(textureCords[0], distHorizontal),
            addDistance(textureCords[1], distVertical), addDistance(textureCords[2], distHorizontal),
            addDistance(textureCords[3], distVertical), addDistance(textureCords[4], distHorizontal),
            addDistance(textureCords[5], distVertical), addDistance(textureCords[6], distHorizontal),
            addDistance(textureCords[7], distVertical), };

    // Copying keeps mCube and mTextureCords the same array objects that onDrawFrame passes on.
    System.arraycopy(cube, 0, mCube, 0, 8);
    System.arraycopy(textureCords, 0, mTextureCords, 0, 8);

    invalidateClip();
  }

  /**
   * Pulls an edge inward: 0 becomes distance and any nonzero value becomes 1 - distance, so both
   * edges move by the same margin.
   */
  private float addDistance(float coordinate, float distance) {
    return coordinate != 0 ? 1.0f - distance : distance;
  }

  /**
   * Scaling is recomputed only when the size actually changes.
   */
  public void setSize(int width, int height) {
    if (mImageWidth != width || mImageHeight != height) {
      mImageWidth = width;
      mImageHeight = height;
      adjustImageScaling();
    }
  }

  public void setRotation(final int rotation) {
    mRotation = rotation;
    adjustImageScaling();
  }

  /**
   * w and h are the crop size in displayed orientation; wrate and hrate are the kept fractions of
   * the unrotated source width and height.
   */
  static private class ClipSize {
    public float w;
    public float h;
    public float wrate;
    public float hrate;

    ClipSize(float _w, float _h, float _wr, float _hr) {
      w = _w;
      h = _h;
      wrate = _wr;
      hrate = _hr;
    }
  };

  /*
   * wh : It is the first cropping ratio before rotation
   * rotation : An object cannot be rotated without destroying the picture, but the crop ratio after rotation can be changed.
   * return value : The crop ratio of the source image
   * 
   * World coordinate system Boundaries is 1*1
   * ( 0, 1 ) ._________________. ( 1, 1 )
   *          |                 |
   *          |                 |
   *          |                 |
   *          ._________________. 
   * ( 0, 0 )                   ( 1, 0 )
   */
  private ClipSize getSize(float w, float h, float srcw, float srch, int rotation, float ratio) {
    float outputWidth = w;
    float outputHeight = h;

    // For 90 and 270 the sides are swapped so the ratio is applied to the image as displayed.
    if (rotation == 270 || rotation == 90) {
      outputWidth = h;
      outputHeight = w;
    }
    if (ratio > 0.0f) {
      if (outputHeight * ratio > outputWidth) {
        outputHeight = outputWidth / ratio;
      } else {
        outputWidth = outputHeight * ratio;
      }
    }
    // Swapping back makes the rates relative to the unrotated source. Example: 1000x500 at
    // rotation 90 with ratio 1 becomes 500x1000, is cropped to 500x500, giving wrate 0.5 and hrate
    // 1.
    float fw = outputWidth;
    float fh = outputHeight;
    if (rotation == 270 || rotation == 90) {
      fw = outputHeight;
      fh = outputWidth;
    }
    float wrate = fw / srcw;
    float hrate = fh / srch;
    return new ClipSize(outputWidth, outputHeight, wrate, hrate);
  }

  private boolean _TooBigBitmap(Bitmap s) {
    return (s.getWidth() > mMaxTextureSize || s.getHeight() > mMaxTextureSize);
  }

  /**
   * Returns the input itself when it is ARGB_8888 and within the texture limit; otherwise draws it
   * into a new ARGB_8888 bitmap, scaling the longer side to 2048 when too big. Example: 4000x3000
   * over the limit becomes 2048x1536. Returns null when the copy cannot be allocated; callers
   * recycle the result only when it differs from the input.
   */
  private Bitmap _checkAndResizeBitmap(Bitmap origin_bitmap) {
    int w = origin_bitmap.getWidth();
    int h = origin_bitmap.getHeight();
    boolean needresize = false;
    Bitmap src = origin_bitmap;

    if (origin_bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
      needresize = true;
    }

    if (_TooBigBitmap(origin_bitmap)) {
      needresize = true;
      // A square image takes the else branch and becomes 2048x2048.
      float whRatio = (float) w / h;
      if (whRatio > 1.0f) {
        w = 2048;
        h = (int) (w / whRatio);
      } else {
        h = 2048;
        w = (int) (h * whRatio);
      }
    }

    if (needresize) {
      try {
        src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError e) {
        Log.e(TAG, "Error: Out of Memory for GPUImageRenderer!!!");
        return null;
      }
      Rect dstR = new Rect(0, 0, src.getWidth(), src.getHeight());
      Rect srcR = new Rect(0, 0, origin_bitmap.getWidth(), origin_bitmap.getHeight());
      Canvas c = new Canvas(src);
      c.drawBitmap(origin_bitmap, srcR, dstR, null);
    }
    return src;
  }

  /**
   * The output keeps the input's own size; preferOutput is reused only when size and config match
   * exactly.
   */
  public Bitmap runForSprite(Bitmap origin_bitmap, Bitmap preferOutput) {
    Bitmap src = _checkAndResizeBitmap(origin_bitmap);
    if (src == null) {
      return null;
    }
    int w = origin_bitmap.getWidth();
    int h = origin_bitmap.getHeight();

    Bitmap bitmap = null;

    if ((preferOutput != null) && (preferOutput.getWidth() == w)
            && (preferOutput.getHeight() == h) && preferOutput.getConfig() == Bitmap.Config.ARGB_8888) {
      bitmap = preferOutput;
    } else {
      try {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }

    _runForSprite(src, bitmap, 0, 0, false, false, false);
    if (origin_bitmap != src) {
      src.recycle();
    }
    return bitmap;
  }

  /**
   * Filters with unrotated, uncropped coordinates, passing the filter arrays and count straight to
   * mTools.
   */
  public void runForBitmap(Bitmap dst, Bitmap src, int filter[], float filter_ratio[], int count) {
    mTools.runForBitmap(dst, src, BasicPos.VERTEX_NO_ROTATION, BasicPos.TEXTURE_NO_ROTATION,
            filter, filter_ratio, count);
  }

  /**
   * Returns mTools' result; runForBitmap falls back to a textured draw when it is 0.
   */
  private int _runForSprite(Bitmap src, Bitmap dst, int l, int t, boolean flipH, boolean flipV,
          boolean swapxy) {
    return mTools.runForSprite(dst, src, l, t, flipH, flipV, swapxy);
  }

  public Bitmap runForBitmap(Bitmap origin_bitmap, Bitmap preferOutput, float ratio) {
    return runForBitmap(origin_bitmap, preferOutput, ratio, mRotation, mFlipHorizontal, mFlipVertical);
  }

  /**
   * Crops the source to ratio in displayed orientation and filters it into dst; offsets and rates
   * are fractions of the unrotated source.
   */
  public Bitmap runForBitmap(Bitmap origin_bitmap, Bitmap preferOutput, float ratio, int rotation,
          boolean flipHorizontal, boolean flipVertical) {
    Bitmap src = _checkAndResizeBitmap(origin_bitmap);
    if (src == null) {
      return null;
    }

    float[] cube = BasicPos.getVertexRotation(rotation, flipHorizontal, flipVertical);
    float[] textureCords;
    ClipSize outputsize = getSize(src.getWidth(), src.getHeight(), src.getWidth(), src.getHeight(),
            rotation, ratio);
    // Centred crop by default. Example: source 1000x500, rotation 0, ratio 1: wrate 0.5, hrate 1,
    // so left_off 0.25 and up_off 0.
    float up_off = (1.0f - outputsize.hrate) / 2.0f;
    float left_off = (1.0f - outputsize.wrate) / 2.0f;

    // When the preview and the displayed bitmap have exactly equal ratios, the crop follows the
    // preview's offsets instead. Example: preview 1080x1920 with mYOffset 100 gives up_off =
    // 100/1920, about 0.052, and the crop size is recomputed from the remaining area.
    float previewRatio = (float) mOutputWidth / mOutputHeight;
		float bitmapRatio = (float) src.getWidth() / src.getHeight();
		if (rotation == 90 || rotation == 270) {
			bitmapRatio = 1.0f / bitmapRatio;
		}
		if (previewRatio == bitmapRatio) {
			up_off = (float) mYOffset / mOutputHeight;
			left_off = (float) mXOffset / mOutputWidth;

			// Preview offsets are in displayed orientation, so for 90 and 270 they are swapped
			// onto the source's axes.
			if (rotation == 90 || rotation == 270) {
				float temp = up_off;
				up_off = left_off;
				left_off = temp;
			}
			outputsize = getSize((1 - left_off) * src.getWidth(), (src.getHeight() * (1 - up_off)),
					src.getWidth(), src.getHeight(), rotation, ratio);
		}

    // Right and bottom are capped at 1 and the offsets floored at 0, keeping all texture
    // coordinates inside the source.
    float bottom = up_off + outputsize.hrate;
    float right = left_off + outputsize.wrate;

    if (bottom < 1.0f) {
    } else {
      bottom = 1.0f;
    }
    if (right < 1.0f) {
    } else {
      right = 1.0f;
    }
    if (up_off < 0.0f) {
      up_off = 0.0f;
    }
    if (left_off < 0.0f) {
      left_off = 0.0f;
    }
    // The vertical coordinate of the "bottom" rows is up_off + hrate, so each row pairs with the
    // matching corner of the vertex array.
    textureCords = new float[] { left_off, bottom, // bottom left
            right, bottom, // bottom right
            left_off, up_off, // top left
            right, up_off, // top right
    };
    // preferOutput is reused only when its size equals the truncated crop size and it is
    // ARGB_8888; otherwise a new bitmap is made, or null is returned if allocation fails.
    Bitmap dst = null;
    if ((preferOutput != null) && (preferOutput.getWidth() == (int) outputsize.w)
            && (preferOutput.getHeight() == (int) outputsize.h)
            && preferOutput.getConfig() == Bitmap.Config.ARGB_8888) {
      dst = preferOutput;
    } else {
      try {
        dst = Bitmap.createBitmap((int) outputsize.w, (int) outputsize.h, Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }

    // Pixel offsets of the crop for the sprite path. For 90 and 270, x and y swap and the flips
    // swap with one inverted; for example, rotation 90 with no flips gives flipVertical true and
    // flipHorizontal false.
    boolean swapxy = false;
    int dl = (int) (src.getWidth() * left_off);
    int dt = (int) (src.getHeight() * up_off);
    switch (rotation) {
      case 90:
        swapxy = true;
        boolean temp = flipVertical;
        flipVertical = !flipHorizontal;
        flipHorizontal = temp;
        dl = (int) (src.getHeight() * up_off);
        dt = (int) (src.getWidth() * left_off);
        break;
      case 270:
        swapxy = true;
        temp = flipHorizontal;
        flipHorizontal = !flipVertical;
        flipVertical = temp;
        dl = (int) (src.getHeight() * up_off);
        dt = (int) (src.getWidth() * left_off);
        break;
      default:
        break;
    }
    // The sprite path runs first; only a result of 0 leads to the textured draw with cube and
    // textureCords.
    int opt = _runForSprite(src, dst, dl, dt, flipHorizontal, flipVertical, swapxy);
    if (opt == 0) {
      mTools.runForBitmap(dst, src, cube, textureCords);
    }
    if (origin_bitmap != src) {
      src.recycle();
    }
    return dst;
  }

  /**
   * The flips are stored before setRotation so that adjustImageScaling sees them.
   */
  public void setRotation(final int rotation, final boolean flipHorizontal,
          final boolean flipVertical) {
    mFlipHorizontal = flipHorizontal;
    mFlipVertical = flipVertical;
    setRotation(rotation);
  }

  public int getRotation() {
    return mRotation;
  }

  public boolean isFlippedHorizontally() {
    return mFlipHorizontal;
  }

  public boolean isFlippedVertically() {
    return mFlipVertical;
  }

  /**
   * The task runs on the GL thread at the start of the next drawn frame, which needs a
   * requestRender.
   */
  public void runOnDraw(final Runnable runnable) {
    synchronized (mRunOnDraw) {
      mRunOnDraw.add(runnable);
    }
  }

  protected void runOnDrawEnd(final Runnable runnable) {
    synchronized (mRunOnDrawEnd) {
      mRunOnDrawEnd.add(runnable);
    }
  }

  /**
   * Only passes the ratio to mTools; mWHRatio and the texture crop are not changed here.
   */
  public void setRatio(float whRatio) {
    mTools.setRatio(whRatio);
  }

  /**
   * Sets the bitmap for display
   * 
   * @param bitmap
   *          the bitmap to display
   * @param recycle
   *          recycle the bitmap?
   */
  public void setBitmap(final Bitmap bitmap, final boolean recycle) {
    // A null bitmap is ignored. Because getSize's rates depend only on the ratio, reading the size
    // from the original bitmap yields the same crop as reading it from a resized copy.
    if (bitmap != null) {
      runOnDraw(new Runnable() {
        @Override
        public void run() {
          Bitmap dst = _checkAndResizeBitmap(bitmap);
          if (dst != null) {
            mGLTextureId = OpenGlUtils.loadTexture(dst, mGLTextureId, false);
            if (dst != bitmap) {
              dst.recycle();
            }
            if (recycle)
              bitmap.recycle();
            mImageHeight = bitmap.getHeight();
            mImageWidth = bitmap.getWidth();
            adjustImageScaling();
          }
        }
      });
    }
  }

}
