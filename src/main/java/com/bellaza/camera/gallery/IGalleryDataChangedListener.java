package com.bellaza.camera.gallery;

import java.util.List;

/**
 * Gallery list updates, with the first change reported separately.
 */
public interface IGalleryDataChangedListener {
    void onGalleryDataChanged(List<GalleryItem> list);
    void onFirstGalleryDataChanged(List<GalleryItem> list);
}
