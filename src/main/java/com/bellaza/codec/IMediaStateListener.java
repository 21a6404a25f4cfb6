package com.bellaza.codec;

/**
 * Play state changes of a MediaSource. Called on the source's own threads; positions are in
 * milliseconds.
 */
public interface IMediaStateListener {
    void onStart();

    void onSeek(long curPosMs);

    void onResume(long curPosMs);

    void onPause(long curPosMs);

    void onStop();
}
