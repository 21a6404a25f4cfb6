// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.StreamingState): streaming states.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, UNKNOWN, SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL, AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL, DISCONNECTED, INVALID_STREAMING_URL,
    CAMERA_SWITCHED, TORCH_INFO
}
