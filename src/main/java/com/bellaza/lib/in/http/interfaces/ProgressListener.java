package com.bellaza.lib.in.http.interfaces;

/**
 * Receives transfer progress as bytes read, total length and a completion flag.
 */
public interface ProgressListener {

    public void update(long bytesRead, long contentLength, boolean done);
}
