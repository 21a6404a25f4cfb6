/*
 * Callback contract with two methods, each handed a list of GalleryItem entries.
 */
package com.bellaza.camera.gallery;

import com.bellaza.infashion.album.GalleryItem;
import java.util.List;

public interface IGalleryDataChangedListener {
    void onGalleryDataChanged(List<GalleryItem> list);
    void onFirstGalleryDataChanged(List<GalleryItem> list);
}
