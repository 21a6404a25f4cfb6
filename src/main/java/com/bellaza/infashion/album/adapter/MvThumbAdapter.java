/*
 * Shows a row of local media thumbnails, each with a delete icon, inside a recycler list whose
 * header and footer handling comes from the base adapter. The base adapter creates and binds plain
 * rows through onCreateBasicItemViewHolder and onBindBasicItemView, and this adapter uses that
 * adapter's inflater, context and item list. Tapping a delete icon passes that row's position to
 * the base adapter's item click listener.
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
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;

public class MvThumbAdapter extends DefaultRecyclerAdapterWithHeaderFooter {

  public MvThumbAdapter(Context context) {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
    return new ThumbViewHolder(mInflater.inflate(R.layout.item_mv_thumb,parent,false));
  }

  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
    ThumbViewHolder vh = (ThumbViewHolder) holder;
    GalleryItem item = (GalleryItem) getItem(position);

    // The image is center-cropped to fill the view before the rounding transform runs, so the
    // corners are rounded on the cropped shape.
    GlideApp.with(mContext)
            .load("file://"+item.path)
            .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
            .into(vh.image);
    // The position is captured when the row is bound and is only refreshed when the row is bound
    // again.
    vh.delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mOnItemClickListener.onItemClick(position);
      }
    });
  }

  class ThumbViewHolder extends RecyclerView.ViewHolder{
    ImageView image;
    ImageView delete;
    public ThumbViewHolder(View view) {
      super(view);
      image = (ImageView) view.findViewById(R.id.image);
      delete = (ImageView) view.findViewById(R.id.iv_delete);
    }
  }

}
