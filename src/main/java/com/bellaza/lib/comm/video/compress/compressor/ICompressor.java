/*
 * Declares what a compressor offers: compressing an IVideo with a boolean result, reading a
 * current IVideo, and setting, reading or removing one listener that gets text progress per video
 * and a finish call.
 */
package com.bellaza.lib.comm.video.compress.compressor;

import com.bellaza.lib.comm.video.compress.video.IVideo;

/**
 * @desc: 压缩接口
 */

public interface ICompressor {

    IVideo getCurrent();

    boolean compressVideo(IVideo video);

    void setOnProgressListener(OnProgressListener onProgressListener);

    OnProgressListener getOnProgressListener();

    void removeOnProgressListener();

    interface OnProgressListener {
        void onProgress(IVideo v, String progress);

        void onFinished();
    }
}
