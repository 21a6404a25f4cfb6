/*
 * Shows a strip of local photo thumbnails, marks the currently selected one and, in select-preview
 * mode, shades the items that are not in the current selection list. The mode starts as
 * preview-in-all, and calling setCurSelectList switches it to preview-in-select; nothing in this
 * class switches it back. setSelectItem and setCurSelectList only store state, so the caller must
 * refresh the list before the new values show. addItem and removeItem refresh every row
 * themselves. Row taps pass the bound position to the base adapter's item click listener when one
 * is set.
 */
package com.bellaza.infashion.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;

public class ThumbAdapter extends DefaultRecyclerAdapterWithHeaderFooter {

  /**
   * These are the two mode values that getType reports.
   */
  public static final int TYPE_PREVIEW_IN_ALL = 0;
  public static final int TYPE_PREVIEW_IN_SELECT = 1;
  /**
   * This is compared by reference during binding, so it must be the same instance that is held in
   * the item list.
   */
  private GalleryItem mSelectItem;
  private List<GalleryItem> mCurSelectList;
  private int mType = TYPE_PREVIEW_IN_ALL;
  public ThumbAdapter(Context context) {
    super(context);
  }

  public void setSelectItem(GalleryItem selectItem) {
    mSelectItem = selectItem;
  }

  public void setCurSelectList(List<GalleryItem> selectList){
    mCurSelectList = selectList;
    mType = TYPE_PREVIEW_IN_SELECT;
  }

  public int getType() {
    return mType;
  }

  /**
   * The item is removed by object and every row is rebound, which also refreshes the positions
   * captured by the click listeners.
   */
  public void removeItem(GalleryItem galleryItem){
    mDatas.remove(galleryItem);
    notifyDataSetChanged();
  }

  public void addItem(GalleryItem galleryItem){
    mDatas.add(galleryItem);
    notifyDataSetChanged();
  }
  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
    return new ThumbVH(mInflater.inflate(R.layout.thumb_item, parent, false));
  }

  @Override
  public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
    final ThumbVH vh = (ThumbVH) holder;
    GalleryItem item = (GalleryItem) getItem(position);
    String url = "file://" + item.path;
    GlideApp.with(mContext)
            .load(url)
            .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 4))
            .into(vh.background);
    // This uses reference equality, so an equal but separate GalleryItem is not marked as
    // selected.
    vh.selected.setVisibility(item == mSelectItem ? View.VISIBLE : View.GONE);

    // In all-mode the shade is never shown. In select mode it shows only for items missing from
    // the selection list. For example, with a selection of {A, B}, row C is shaded and rows A and
    // B are not. A null list shows no shade.
    if(mType == TYPE_PREVIEW_IN_ALL){
      vh.shadow.setVisibility(View.GONE);
    }else if(mCurSelectList != null && !mCurSelectList.contains(item)){
      vh.shadow.setVisibility(View.VISIBLE);
    }else {
      vh.shadow.setVisibility(View.GONE);
    }

    vh.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(position);
        }
      }
    });
  }

  class ThumbVH extends RecyclerView.ViewHolder {

    ImageView background;
    View selected;
    View shadow;
    public ThumbVH(View view) {
      super(view);
      background = (ImageView) view.findViewById(R.id.background);
      shadow =  view.findViewById(R.id.shadow);
      selected = view.findViewById(R.id.selected);
      // Gives the shade a solid rounded fill from a color resource, with a 3dp corner radius
      // converted to pixels, once per holder.
      InViewUtil.setSolidRoundBgIgnoreGender(mContext,shadow, R.color.rcolor_ffffff_80, DisplayUtil.dip2px(mContext,3));
    }
  }
}
