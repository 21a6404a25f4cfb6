/*
 * Supplies the list of local paster entries to a RecyclerView built on a base adapter that
 * separates header, footer and basic items. Only basic items are produced here: each shows a
 * thumbnail loaded from its thumb_url, and the header and footer hooks return null or do nothing.
 * The inflater and the image loading configuration are inherited from the base class. Data arrives
 * through resetDatas or addDatas, and either path ends in a single notifyDataSetChanged. A tap on
 * an item reports its position to the OnSomethingClickListener.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterUsingGroupRecyclerAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * Any redirect stored here is what PatchProxy dispatches to, in place of the method bodies,
     * when isSupport reports a match.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list read by onBindBasicItemView and getBasicItemCount. The positions passed to the
     * bind method are used directly as indexes into it.
     */
    private List<Bean_Local_Paster> mDatas = new ArrayList<>();
    private OnSomethingClickListener mOnSomethingClickListener;

    public PasterUsingGroupRecyclerAdapter(Context context) {
        super(context);
    }

    public void setOnSomethingClickListener(OnSomethingClickListener listener) {
        mOnSomethingClickListener = listener;
    }

    public void addDatas(List<Bean_Local_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15290, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15290, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<Bean_Local_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15291, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15291, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.clear();
            // Clearing and then delegating to addDatas means the list is refreshed once, by
            // addDatas, rather than twice.
            addDatas(datas);
        }
    }

    /**
     * Returns the live list, so edits made through it are not followed by a refresh.
     */
    public List<Bean_Local_Paster> getDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15292, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15292, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // Inflated against the parent without attaching, so the root keeps its layout parameters.
        // The font is applied once per holder, not on every bind.
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_paster_group_using_dialog, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15293, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15293, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Bean_Local_Paster data = mDatas.get(position);
        // The cover image is requested on every bind with the inherited mImageLoaderConfig, so a
        // recycled holder is given the new item's thumb_url.
        ImageLoaderHelper.loadImage(viewHolder.mIvCover, data.thumb_url, mImageLoaderConfig);

        // Each bind replaces the old click listener. The new one reads mOnSomethingClickListener
        // at tap time, so a listener set after binding still gets clicks, and with no listener set
        // the tap is ignored.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15295, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15295, new Class[]{View.class}, Void.TYPE);
                } else {
                    if (mOnSomethingClickListener != null) {
                        mOnSomethingClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15294, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15294, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    /**
     * Holds the cover view, found once when the holder is created, so binding only has to load an
     * image into it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CommonAsyncImageView mIvCover;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.img);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the position of the tapped basic item, as it was passed to onBindBasicItemView when
     * the item was bound.
     */
    public interface OnSomethingClickListener {
        void onItemClick(int position);
    }
}
