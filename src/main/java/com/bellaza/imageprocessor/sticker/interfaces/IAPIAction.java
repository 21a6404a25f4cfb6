/*
 * Contract for requesting a paged sticker list from a host, and for a version check.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

/**
 * @desc 网络请求的具体操作
 */
public interface IAPIAction {

    void getStickerListTask(String method, String hostname, int pageNo, int pageSize, IRequestListener requestListener);

    boolean checkVersion();

}
