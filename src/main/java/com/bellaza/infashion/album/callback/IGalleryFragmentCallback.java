/*
 * Lets a host read and set a gallery's selected items, read all items, set preset items and set
 * the selection limit.
 */
package com.bellaza.infashion.album.callback;

import com.bellaza.infashion.album.GalleryItem;

import java.util.List;

public interface IGalleryFragmentCallback {
  void setMaxSelectedCount(int maxSelectedCount);

  List<GalleryItem> getSelectedItemList();

  List<GalleryItem> getAllItemList();

  void setSelectedItemList(List<GalleryItem> selectedItemList);

  void setPreDatas(List<GalleryItem> predatas);
}
