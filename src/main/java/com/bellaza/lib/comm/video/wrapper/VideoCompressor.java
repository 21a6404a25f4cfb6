/*
 * Base type for video compressors: subclasses implement compress for a VideoInfo and report
 * progress percentages and a final Result through the CompressListener set with
 * setCompressorListener.
 */
package com.bellaza.lib.comm.video.wrapper;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class VideoCompressor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum Result{
        SUCC,
        UNKNOWN_FAILED,
        BAD_INPUT_OR_OUTPUT_FILE,
        THREAD_BUSY
    }

    /**
     * May be null; the subclasses shown check it before each call and drop the event when it is
     * unset.
     */
    protected CompressListener mCompressorListener;

    public abstract void compress(VideoInfo videoInfo);

    public void setCompressorListener(CompressListener mCompressorListener){
        this.mCompressorListener = mCompressorListener;
    }

    public interface CompressListener{
        void onProgress(int percent);

        void onFinish(Result result);
    }
}
