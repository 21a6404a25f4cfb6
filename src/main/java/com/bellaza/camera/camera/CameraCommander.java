/*
 * Wraps another CameraInterface and replays each call on one private HandlerThread, so the wrapped
 * camera is driven only from that thread and in the order the calls were made. Most calls post a
 * task and return at once. getParameter and invalidate block the caller on a ConditionVariable
 * until the worker reaches them, while getInfo runs directly on the caller's thread. Every posted
 * task runs inside CatchErrorRunnable, so a failing command is logged and the next queued one
 * still runs.
 */
package com.bellaza.camera.camera;

import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class CameraCommander
        implements CameraInterface {
    private CameraInterface mRealCamera;
    private Handler mHandle;
    private HandlerThread mThread;

    /**
     * The worker thread starts here and its Looper backs mHandle, so every method can post as soon
     * as the object exists.
     */
    CameraCommander(CameraInterface camera) {
        mRealCamera = camera;
        mThread = new HandlerThread("CameraCommander");
        mThread.start();
        mHandle = new Handler(mThread.getLooper());
    }

    @Override
    public void openCamera(final int id) {
        Log.i("CameraCommander", "CameraCommander openCamera");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.openCamera(id);
            }
        });
    }

    @Override
    public void closeCamera() {
        Log.i("CameraCommander", "CameraCommander closeCamera");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.closeCamera();
            }
        });
    }

    @Override
    public void startPreview(final SurfaceTexture surfaceTexture, final CameraInterface.ImageCallBack b) {
        Log.i("CameraCommander", "CameraCommander startPreview SurfaceTexture");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.startPreview(surfaceTexture, b);
            }
        });
    }

    @Override
    public void stopPreview() {
        Log.i("CameraCommander", "CameraCommander stopPreview");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.stopPreview();
            }
        });
    }

    @Override
    public void takePicture(final ImageCallBack b) {
        Log.i("CameraCommander", "CameraCommander takePicture");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.takePicture(b);
            }
        });
    }

    @Override
    public void invalidate() {
        // On the worker thread itself the wait would never end, because the posted task could only
        // run after the blocked call returned, so in that case the method does nothing.
        if (Thread.currentThread().getId() != mThread.getId()) {
            final ConditionVariable c = new ConditionVariable();
            mHandle.post(new CatchErrorRunnable() {
                @Override
                protected void onRun() {
                    c.open();
                }
            });
            // The Looper runs posts in order, so once this opens, every command posted before
            // invalidate has finished.
            c.block();
        }
    }

    @Override
    public void focus(final CameraInterface.FocusCallBack acb, final int x, final int y, final int r) {
        Log.i("CameraCommander", "CameraCommander focus");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.focus(acb, x, y, r);
            }
        });
    }

    @Override
    public void getParameter(final CameraInterface.Parameter info) {
        Log.i("CameraCommander", "CameraCommander getParameters");
        final ConditionVariable c = new ConditionVariable();
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                try {
                    mRealCamera.getParameter(info);
                } finally {
                    // Opening in finally releases the waiting caller even when the wrapped
                    // getParameter throws.
                    c.open();
                }
            }
        });
        // Blocks until the worker has filled info, so the caller can read it right after return.
        c.block();
    }

    @Override
    public void setParameter(final Parameter info, final boolean invalidate) {
        Log.i("CameraCommander", "CameraCommander setParameter");
        mHandle.post(new CatchErrorRunnable() {
            protected void onRun() {
                mRealCamera.setParameter(info, invalidate);
            }
        });
    }

    @Override
    public Info getInfo() {
        // Not queued: runs on the caller's thread and can overlap a command running on the worker.
        return mRealCamera.getInfo();
    }

    /**
     * Catches Exception only; an Error thrown by a command still escapes run.
     */
    private static abstract class CatchErrorRunnable implements Runnable {
        public void run() {
            try {
                onRun();
            } catch (Exception e) {
                Log.i("CameraCommander", "BellaZa Camera Error !!!, execption is " + e);
                e.printStackTrace();
            }
        }

        protected abstract void onRun();
    }

}
