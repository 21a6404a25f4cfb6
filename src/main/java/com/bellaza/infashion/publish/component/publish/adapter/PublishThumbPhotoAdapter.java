/*
 * Shows photo thumbnails in a RecyclerView, one per URL. The constructor keeps the caller's list
 * by reference. addItems, resetItems and clear change that same list in place and then refresh, so
 * the caller sees those changes too. One image config (center crop, with the same drawable for the
 * default and failed states) is built once and reused for every row.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.R;

import java.util.ArrayList;
import java.util.List;

public class PublishThumbPhotoAdapter extends RecyclerView.Adapter<PublishThumbPhotoAdapter.ViewHolder> {
    /**
     * The initial empty list is replaced by the constructor argument. If that argument is null,
     * the mutators do nothing and the count is zero.
     */
    private List<PhotoItem> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private CommonImageLoaderConfig mImageLoaderConfig;

    private Context mContext;

    public static class PhotoItem {
        public String url;
    }

    public PublishThumbPhotoAdapter(Context context, List<PhotoItem> list) {
        mContext = context;
        mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);

        mImageLoaderConfig = CommonImageLoaderConfig.newInstance()
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .defaultImage(R.drawable.bussiness_default_photo)
                .failedImage(R.drawable.bussiness_default_photo);
    }

    /**
     * Appends after the existing photos. The argument must not be null, because addAll throws on a
     * null collection.
     */
    public void addItems(List<PhotoItem> list) {
        if (mDataList != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void resetItems(List<PhotoItem> list) {
        if (mDataList != null) {
            // The copy is taken first because list may be the very object held here. Clearing
            // before copying would then empty the source too and leave no photos.
            List<PhotoItem> items = new ArrayList<>(list);
            mDataList.clear();
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if(mDataList!=null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = mLayoutInflater.inflate(R.layout.publish_thumb_photo_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(item);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final PhotoItem item = mDataList.get(position);
        String url = item.url;
        // A null URL becomes an empty string, so the helper always receives a non-null value; the
        // config supplies the default and failed image for that case.
        if(TextUtils.isEmpty(url)) {
            url="";
        }

        ImageLoaderHelper.loadImage(viewHolder.civPhoto, url, mImageLoaderConfig);
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonAsyncImageView civPhoto;

        public ViewHolder(final View itemView) {
            super(itemView);
            civPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.civ_publish_thumb_photo);
        }
    }
}
