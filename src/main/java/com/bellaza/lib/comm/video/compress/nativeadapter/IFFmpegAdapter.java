/*
 * Contract for running ffmpeg: compressing with caller-supplied arguments, reading a file's
 * duration, checking a decoder, and receiving progress text through a replaceable listener.
 */
package com.bellaza.lib.comm.video.compress.nativeadapter;

public interface IFFmpegAdapter {

    public interface OnMessageListener {
        void onMessage(String message);
    }

    void removeOnMessageListener();

    void setOnMessageListener(OnMessageListener onMessageListener);

    boolean compressVideo(String[] command);

    int getDuration(String path);

    boolean isDecoderAva(String decoder);
}
