/*
 * Shows photo items as a grid of images. The constructor hands the list to the base adapter. The
 * base then asks getViewHolder for each cell's holder and convert to fill it, and convert loads
 * the item's url into that holder's image.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_PhotoItem;

import java.util.List;

/**
 * Grid adapter of the printer page: one image per photo item.
 */
public class PrinterAdapter extends PasterGenericBaseAdapter<Bean_PhotoItem> {

    public PrinterAdapter(Context context, List<Bean_PhotoItem> list) {
        super(context);
        // The list goes to the base through resetItems, and this adapter keeps no field of its own
        // for it.
        resetItems(list);
    }

    /**
     * The items shown, in grid order.
     */
    public List<Bean_PhotoItem> getList() {
        // Returns the base adapter's own item field, not a copy of it.
        return mDatas;
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(mContext, parent, R.layout.paster_item_of_grid_normal_my, position);
    }

    @Override
    public void convert(BaseAbsViewHolder baseHolder, Bean_PhotoItem item, int position) {
        // The cast holds because getViewHolder creates every holder of this adapter as a
        // ViewHolder.
        ViewHolder holder = (ViewHolder) baseHolder;
        ImageLoaderHelper.loadImage(holder.mIvPhoto, item.url);
    }

    private class ViewHolder extends BaseAbsViewHolder {
        public final CommonAsyncImageView mIvPhoto;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            // The grid item layout must contain R.id.img as a CommonAsyncImageView, or this cast
            // fails.
            mIvPhoto = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
        }
    }
}
