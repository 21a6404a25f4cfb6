package com.bellaza.im.listener;

/**
 * Outcome of an IM operation (send, download): success with its data, an error code with a
 * message, or progress.
 */
public interface IBusinessIMCallBack {
    void onSuccess(Object data);

    void onError(int code, Object msg);

    void onProgress(int progress, String msg);
}
