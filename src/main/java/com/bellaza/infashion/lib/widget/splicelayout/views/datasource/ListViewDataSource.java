/*
 * Supplies one image cell per list entry to a SpliceLayout: each getView call builds a
 * SpliceCropView for the entry's image and starts a Glide load of its show URI into it. The list
 * is held by reference, so swapItems reorders the caller's list and getList returns that same
 * list.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.datasource;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SpliceCropView;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;

public class ListViewDataSource implements SpliceDataSource {
    private List<BeanStoryNodeImage> imageItems;
    private Context mContext;

    public ListViewDataSource(List<BeanStoryNodeImage> imageItems , Context context) {
        this.imageItems = imageItems;
        mContext = context;
    }

    @Override
    public int getViewCount() {
        return imageItems.size();
    }

    @Override
    public View getView(int position , SpliceLayout spliceLayout) {
        ImageItem item = imageItems.get(position).image;
        // A new view is made on every call, so two calls for one position give two separate views,
        // each with its own load.
        SpliceCropView cropView = new SpliceCropView(mContext);
        cropView.setImageItem(item);
        GlideApp.with(spliceLayout.getContext())
                .load(item.getShowUri())
                .placeholder(R.color.dcolor_ececec_100)
                .into(cropView);
        return cropView;
    }

    @Override
    public void addItem(BeanStoryNodeImage item) {

    }

    @Override
    public void delItem(BeanStoryNodeImage item) {

    }

    @Override
    public void swapItems(int fromPosition , int toPosition) {
        // Both entries are read before either write, and an out-of-range index throws from
        // List.get before the list changes.
        BeanStoryNodeImage from = imageItems.get(fromPosition);
        BeanStoryNodeImage to = imageItems.get(toPosition);
        imageItems.set(fromPosition, to);
        imageItems.set(toPosition, from);
    }


    @Override
    public BeanStoryNodeImage getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public List<BeanStoryNodeImage> getList() {
        return imageItems;
    }
}
