package com.bellaza.livecam.danmaku.interfaces;

/**
 * Represents a dataSource, eg, file resource, network, etc.
 */
public interface IDataSource<T> {
    /**
     * http scheme tag
     */
    String SCHEME_HTTP_TAG = "http";
    /**
     * https scheme tag
     */
    String SCHEME_HTTPS_TAG = "https";
    /**
     * file scheme tag
     */
    String SCHEME_FILE_TAG = "file";

    /**
     * Get source data
     */
    T data();

    /**
     * release data source
     */
    void release();
}
