/*
 * Callbacks a gallery view implements so the album can signal data changes, hand over a prepared
 * item list, toggle the empty state and report selection-count changes.
 */
package com.bellaza.infashion.album.fragment;

import com.bellaza.infashion.album.GalleryItem;

import java.util.List;

/**
 * @description 用于相册自己的刷新
 */
public interface IGallerySubRefresh {
    void notifyDataChanged();

    void notifyResetDatas();

    void notifyPrepareDataList(List<GalleryItem> mImageList);

    /**
     *  相册时 没有数据显示
     */
    void showGalleryEmptyState();
    /**
     * 相册时，当有数据更新时跳回到非empty状态
     */
    void hideGalleryEmptyState();

    void onPhotoSelectedCountChanged();
}
