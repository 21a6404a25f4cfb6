/*
 * Implements every OnGalleryItemClickListener callback with an empty body, so subclasses override
 * only the clicks they need.
 */
package com.bellaza.infashion.album.callback;

public class DefaultGalleryOnClickListener implements OnGalleryItemClickListener {
  @Override
  public void onItemClick(int clickType, int finalPosition) {

  }

  @Override
  public void onHeaderViewClick() {

  }

  @Override
  public void onFooterViewClick() {

  }

  @Override
  public void onItemClick(int position) {

  }
}
