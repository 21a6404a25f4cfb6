// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.StreamStatusCallback).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
