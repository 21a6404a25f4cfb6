/*
 * Receives updated gallery item lists, with a separate callback for the first change.
 */
package com.bellaza.infashion.album.callback;

import com.bellaza.infashion.album.GalleryItem;

import java.util.List;

public interface IGalleryDataChangedListener {
  public void onFirstGalleryDataChanged(List<GalleryItem> data);

  public void onGalleryDataChanged(List<GalleryItem> data);
}
