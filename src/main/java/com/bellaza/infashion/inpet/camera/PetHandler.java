/*
 * Drives a 3D pet scene as one link in a draw-handler chain. Callers load scene JSON and a Lua
 * script with setScene and mark resources ready; the next GL draw builds the scene, sizes it to
 * the output and then renders it every frame with elapsed time. State set from other threads
 * (object info, dress list, first animation, listener) is consumed by handleDraw once detection
 * has happened, and sent to the scene as touch events with numeric codes. Lua calls to
 * onAnimListener are parsed as JSON and passed to the listener on the main thread. Each draw ends
 * by forwarding to the successor handler.
 */
package com.bellaza.infashion.inpet.camera;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.TelvoLix.InScene.ILuaFunction;
import com.TelvoLix.InScene.InScene;
import com.TelvoLix.InScene.Manager;
import com.alibaba.fastjson.JSON;
import com.googlecode.protobuf.format.JsonFormat;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.infashion.inpet.bean.BeanPetAction;
import com.bellaza.infashion.inpet.util.CommenUtil;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import com.bellaza.infashion.videolib.mask.MaskJni;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PetHandler extends DrawHandler<Void> {
	private static final String TAG = PetHandler.class.getSimpleName();
	private PetHandler.IARHandlerAction mARHandlerActions;
	private Manager.JScene mScene = null;
	private InScene.SceneUpdate.Builder mSceneUpdate = InScene.SceneUpdate.newBuilder();
	private InScene.Scene.Builder mBuilder;
	/**
	 * Uptime in milliseconds when the scene was last created; scene time is measured from it.
	 */
	private long mTime = 0;
	private byte[] mLuaBuffer = null;
	/**
	 * Elapsed milliseconds are divided by speed, then offset is added. For example, 2000 ms
	 * elapsed with speed 2 and offset 0 gives a scene time of 1.0 s.
	 */
	private float speed = 1.0f;

	/**
	 * Set once, either by initPet or by the first draw that has object info. It gates the show-up
	 * event, the dresses and the first animation.
	 */
	private volatile boolean mHasDetected;
	private volatile boolean mResourceReady;
	/**
	 * These flags are volatile so that writes from other threads are seen by the draw thread.
	 */
	private volatile boolean mHasInitialed;// 检测完成后的初始化执行标记

	private SmoothObjectInfo mSmoothObjectInfo;
	private PetFpsManager mFpsManager;

	private float offset;
	/**
	 * Guards mSmoothObjectInfo between setFlatObjectInfo and newStart.
	 */
	private final Object FLATLOCK = new Object();// 可数物 传参锁
	private float[] mRotate = { 0f, 0f, 0f, 1.0f };
	private float[] mEuler = { 0f, 0f, 0f };
	private Handler mUIHandler;

	/**
	 * Zero means the show-up timer has not started. Long.MAX_VALUE keeps the elapsed difference
	 * negative, so event 1003 is never sent twice.
	 */
	private long mShowUpTime = 0;

	private List<String> mPetDresses;

	private BeanPetAction mFirstAnim;

	private OnPetListener mPetListener;

	public PetHandler(PetHandler.IARHandlerAction argARHandlerActions) {
		mARHandlerActions = argARHandlerActions;
		// Main-looper handler, so listener callbacks run on the main thread.
		mUIHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * A parse failure is printed and leaves the builder as far as it got. sceneData is closed in
	 * every case. A null lua stream keeps the previous script buffer.
	 */
	public void setScene(InputStream sceneData,
			InScene.SceneUpdate.Builder update, InputStream lua) {
		mSceneUpdate = update;
		mBuilder = InScene.Scene.newBuilder();
		try {
			if (mJsonFormat == null) {
				mJsonFormat = new JsonFormat();
			}
			mJsonFormat.merge(sceneData, mBuilder);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				sceneData.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (lua != null) {
			byte[] buf = new byte[4 * 1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// Reads until read() returns zero or -1. The stream is closed whether or not every
				// read succeeds.
				int i = lua.read(buf);
				while (i > 0) {
					out.write(buf, 0, i);
					i = lua.read(buf);
				}
				mLuaBuffer = out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					lua.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Without setScene the scene is built from an empty builder. Any earlier scene is recycled
	 * first, so only one native scene is held. mTime is reset so animation time starts at zero.
	 */
	public void createScene() throws Exception {
		if (null == mBuilder) {
			mBuilder = InScene.Scene.newBuilder();
		}
		releaseScene();
		mScene = new Manager.JScene(mBuilder.build(), mLuaBuffer);
		mScene.addFunction(new ILuaFunction() {
			@Override
			public String run(String data) {
				Log.i("In3D", "In3DLua: " + data);
				return data;
			}
		}, "print");
		mScene.addFunction(new ILuaFunction() {
			@Override
			public String run(final String data) {
				// Parse or listener errors are printed and dropped, and the Lua side gets the data
				// back unchanged.
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPetListener != null) {
							try {
								BeanLuaCallback beanLuaCallback = JSON.parseObject(data, BeanLuaCallback.class);
								mPetListener.onCallback(beanLuaCallback);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				return data;
			}
		}, "onAnimListener");
		mTime = SystemClock.uptimeMillis();
	}

	/**
	 * createScene must have succeeded first, because mScene is used without a null check.
	 */
	public void changeScene(int width, int height) {
		mScene.resize(width, height);
	}

	public void releaseScene() {
		if (mScene != null) {
			mScene.recycle();
			mScene = null;
		}
	}

	public Manager.JScene getScene() {
		return mScene;
	}

	public void setResourceReadyStatus(boolean flag) {
		mResourceReady = flag;
	}

	/**
	 * Passing false makes the next ready draw rebuild and resize the scene.
	 */
	public void resetInitialStatus(boolean flag) {
		mHasInitialed = flag;
	}

	public void setFlatObjectInfo(SmoothObjectInfo smoothObjectInfo) {
		synchronized (PetHandler.this.FLATLOCK) {
			this.mSmoothObjectInfo = smoothObjectInfo;
		}
	}

	/**
	 * 临时调用，资源是否显示.
	 * 
	 * @param name
	 * @param visible
	 */
	public void updateRes(String name, boolean visible) {
		if (null != mScene) {
			// Does nothing when there is no scene or no object of that name. The builder edit
			// takes effect through update().
			Manager.JScene.JObject lPet = mScene.find(name);
			if (null != lPet) {
				lPet.builder().setVisible(visible);
				lPet.update();
			}
		}
	}

	public void setOnPetListener(OnPetListener l) {
		mPetListener = l;
	}

	public void setInitDress(List<String> dresses) {
		mPetDresses = dresses;
	}

	public void setFirstAnim(BeanPetAction firstAnim) {
		mFirstAnim = firstAnim;
	}

	/**
	 * Marks detection without object info and sends event 1001 at (0, 0). After this, a later draw
	 * does not call newStart.
	 */
	public void initPet() {
		if (!mHasDetected) {
			mHasDetected = true;
			if (null != mScene) {
				mScene.touch(new float[] { 0.0f, 0.0f }, 1001);
			}
		}
	}

	public void setFpsManager(PetFpsManager petFpsManager) {
		mFpsManager = petFpsManager;
	}

	@Override
	public Void handleDraw(GL10 gl10) {
		// Nothing is drawn until resources are ready, but the successor still runs.
		if (mResourceReady) {
			if (!mHasInitialed) {
				try {
					createScene();
					changeScene(mARHandlerActions.getOutputSize()[0],
							mARHandlerActions.getOutputSize()[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set even when creation throws, so a failure is not retried each frame until
				// resetInitialStatus(false).
				mHasInitialed = true;
			}
			long time = SystemClock.uptimeMillis();
			MaskJni.bindCanvasFBO(1, 0);
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			// Only depth is cleared, so colour already in the canvas FBO stays under the pet.
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
			// The first frame with object info places the pet through newStart.
			if (mSmoothObjectInfo != null) {
				if (!mHasDetected) {
					newStart();
					mHasDetected = true;
				}
			}
			if (mHasDetected) {
				if (mShowUpTime == 0) {
					mShowUpTime = SystemClock.uptimeMillis();
				}
				// About one second after detection, event 1003 is sent once.
				if (SystemClock.uptimeMillis() - mShowUpTime >= 1000 && mScene != null) {
					mScene.touch(new float[]{}, 1003);
					mShowUpTime = Long.MAX_VALUE;
				}
			}
			if (mHasDetected && mPetDresses != null) {
				for (String dressName : mPetDresses) {
					initDress(dressName);
				}
				// Cleared so that each dress is sent only once.
				mPetDresses = null;
			}
			if (mHasDetected && mFirstAnim != null) {
				if (mScene != null) {
					mScene.touch(mFirstAnim.toString(), 5000);
				}
				mFirstAnim = null;
			}
			if (null != mScene) {
				// Both render and setup receive the same scene time in seconds.
				mScene.render(((time - mTime) / speed + offset) / 1000f);
				mScene.setup(((time - mTime) / speed + offset) / 1000f);
			}
			if (mFpsManager != null) {
				mFpsManager.addFrame();
			}
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		if (getSuccessor() != null) {
			getSuccessor().handleDraw(gl10);
		}
		return null;
	}

	/**
	 * Maps the rectangle centre to a normalized position using the frame size. If the rectangle is
	 * null nothing is sent, yet the caller still marks detection.
	 */
	private void newStart() {
		synchronized (FLATLOCK) {
			if (mSmoothObjectInfo != null && mSmoothObjectInfo.getmRect() != null) {
				Rect rect = mSmoothObjectInfo.getmRect();
				float[] gravity = CommenUtil.normalizedPosition(rect.centerX(), rect.centerY(), mSmoothObjectInfo.getWidth(), mSmoothObjectInfo.getHeight());
				if (mScene != null) {
					mScene.touch(new float[] { gravity[0], gravity[1] }, 1001);
				}
			}
		}
	}

	private JsonFormat mJsonFormat;

	private void initDress(final String s) {
		// Null or empty names are skipped.
		if (!TextUtils.isEmpty(s) && mScene != null) {
			mScene.touch(s, 8000);
		}
	}

	/**
	 * Supplies the renderer's texture id, camera id and output size as {width, height}.
	 */
	public static interface IARHandlerAction {
		int getTextureId();
		public int getCameraId();
		public int[] getOutputSize();
	}
	
	public interface OnPetListener{
		void onCallback(BeanLuaCallback luaCallback);
	}
}
