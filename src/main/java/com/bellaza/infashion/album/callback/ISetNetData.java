/*
 * Receives network-loaded gallery items, a list when loading fails, and a final call saying
 * whether the network was reachable.
 */
package com.bellaza.infashion.album.callback;

import com.bellaza.infashion.album.GalleryItem;

import java.util.List;

/**
 * 设置网络请求数据
 */
public interface ISetNetData {
    /**
     * 设置网络数据
     */
    void setNetData(List<GalleryItem> list);

    void failGetNetData(List<GalleryItem> list);

    void onLoadDataFinish(boolean isHasNet);
}
