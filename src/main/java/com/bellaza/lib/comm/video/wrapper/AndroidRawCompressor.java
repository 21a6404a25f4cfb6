/*
 * Compresses a video by filling a Recode.RecodeConfig from a VideoInfo and passing it to
 * Recode.recode with a listener. Each callback posts a Message to resultHandler: what 0 carries a
 * percent in arg1, 1 means success and 2 means failure. ResultHandler turns these messages into
 * calls on the listener held by the base class, so listener calls run on the Looper thread the
 * handler was bound to when the compressor was constructed. lastProgress is reset at each compress
 * call and shared with the progress callback so that repeated percentages are dropped.
 */
package com.bellaza.lib.comm.video.wrapper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellaza.lib.comm.video.hardecode.Recode;
import com.bellaza.lib.comm.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AndroidRawCompressor extends VideoCompressor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = AndroidRawCompressor.class.getSimpleName();
    /**
     * The last percent that was posted, kept only to suppress duplicate progress messages.
     */
    private int lastProgress;
    /**
     * new Handler() with no argument binds to the Looper of the constructing thread, so this
     * object must be created on a thread that has one, such as the main thread.
     */
    private Handler resultHandler = new ResultHandler();

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 23691, new Class[]{Message.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 23691, new Class[]{Message.class}, Void.TYPE);
            } else {
                // Codes other than 0, 1 and 2 are ignored, and a null listener drops the event.
                switch (msg.what) {
                    case 0:
                        int progress = msg.arg1;
                        if (mCompressorListener != null) {
                            mCompressorListener.onProgress(progress);
                        }
                        break;
                    case 1:
                        if (mCompressorListener != null) {
                            mCompressorListener.onFinish(Result.SUCC);
                        }
                        break;
                    case 2:
                        if (mCompressorListener != null) {
                            mCompressorListener.onFinish(Result.UNKNOWN_FAILED);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void compress(VideoInfo videoInfo) {
        if(PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, false, 23687, new Class[]{VideoInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, false, 23687, new Class[]{VideoInfo.class}, Void.TYPE);
        } else {
            Recode.RecodeConfig recodeConfig = new Recode.RecodeConfig();
            recodeConfig.sourcePath = videoInfo.inputFile;
            recodeConfig.targetPath = videoInfo.outputFile;
            recodeConfig.frameRate = 30;
            // A bitrate of 0 or less counts as unset and falls back to 1500000 bits per second.
            recodeConfig.bitRate = (int) (videoInfo.expectBitrate > 0 ? videoInfo.expectBitrate : 1500000);
            recodeConfig.iFrameInterval = 10;
            // The resolution is chosen in this order: both expected sizes if both are positive,
            // else the size read from the input, else 1280x720.
            if (videoInfo.expectWidth > 0 && videoInfo.expectHeight > 0) {
                recodeConfig.width = videoInfo.expectWidth;
                recodeConfig.height = videoInfo.expectHeight;
            } else {
                int[] resolution = VideoUtils.getVideoResolution(videoInfo.inputFile);
                if (resolution[0] > 0 && resolution[1] > 0) {
                    recodeConfig.width = resolution[0];
                    recodeConfig.height = resolution[1];
                } else {
                    recodeConfig.width = 1280;
                    recodeConfig.height = 720;
                }
            }
            // Reset so that the first progress of a new run is compared with 0; a first report
            // that truncates to 0 is therefore not sent.
            lastProgress = 0;
            Recode.recode(recodeConfig, new Recode.RecodeListener() {
                @Override
                public void onRecodeCompleted(String targetPath, long targetFileSize) {
                    if(PatchProxy.isSupport(new Object[]{targetPath, new Long(targetFileSize)}, this, changeQuickRedirect, false, 23688, new Class[]{String.class, Long.TYPE}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{targetPath, new Long(targetFileSize)}, this, changeQuickRedirect, false, 23688, new Class[]{String.class, Long.TYPE}, Void.TYPE);
                    } else {
                        resultHandler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onRecodeProgress(float progress) {
                    if(PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 23689, new Class[]{Float.TYPE}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 23689, new Class[]{Float.TYPE}, Void.TYPE);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        // Truncates to a whole percent: 0.374 and 0.378 both give 37, so only the
                        // first of the two produces a message.
                        int curProgress = (int) (progress * 100);

                        if (curProgress != lastProgress) {
                            lastProgress = curProgress;
                            message.arg1 = lastProgress;
                            resultHandler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onRecodeError(int code) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 23690, new Class[]{Integer.TYPE}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 23690, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // The error code is only logged, and the listener receives UNKNOWN_FAILED.
                        Log.e(logTag, "recode error " + code);
                        resultHandler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }
}
