/*
 * Extends the base adapter's single-position click listener with a callback that also carries a
 * click type.
 */
package com.bellaza.infashion.album.callback;

import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;

public interface OnGalleryItemClickListener extends BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener{
  void onItemClick(int clickType, int finalPosition);
}
