/*
 * Result of a sticker list request: on success, one parsed list plus the page size it was
 * requested with; on failure, a bare signal with no detail.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;

public interface IRequestListener {

    /**
     * 请求成功
     * @param data
     * @param pageSize 页容量
     */
    void onSuccess(BeanStickerTemplateRemoteList data, int pageSize);
    void onFailed();
}
