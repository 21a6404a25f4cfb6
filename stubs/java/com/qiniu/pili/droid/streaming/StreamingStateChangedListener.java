// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.StreamingStateChangedListener).
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
