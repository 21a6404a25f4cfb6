/*
 * Fills a RecyclerView with image tiles whose URLs come from a list of Item objects.
 * onCreateViewHolder inflates the tile layout, applies the app font and caches the SmartImageView,
 * and onBindViewHolder loads the item's URL into it. When a click listener is already set at bind
 * time, a tap on the tile reports the tile view and its bound position. resetDatas replaces the
 * list and addDatas appends to it, and both refresh every row.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.loopj.android.image.SmartImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能：</b>特殊专题贴纸顶部RecyclerAdapter<br>
 */
public class SpecialPasterHeaderRecyclerAdapter extends RecyclerView.Adapter<SpecialPasterHeaderRecyclerAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tile data owned by the adapter; getItemCount and onBindViewHolder both read this list
     * directly.
     */
    private List<Item> mDatas = new ArrayList<Item>();
    private LayoutInflater mInflater;
    private Context mContext;

    public static class Item{
        public String url;

        public Item(String url){
            this.url = url;
        }

    }

    /**
     * Receives the tapped tile's root view along with the position it was bound at.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }



    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public SpecialPasterHeaderRecyclerAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Replaces every item and refreshes every row, not just the ones that changed.
     */
    public void resetDatas(List<Item> datas) {

        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15318, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15318, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends the items but still refreshes the whole list rather than only the inserted range.
     */
    public void addDatas(List<Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15319, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15319, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15320, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15320, new Class[0], Integer.TYPE)).intValue();
        }
        return mDatas.size();
    }
    static class ViewHolder  extends RecyclerView.ViewHolder{

        /**
         * Assigned in onCreateViewHolder right after construction, not by the constructor itself.
         */
        SmartImageView m_img;
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, 15321, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, 15321, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        // Inflated against the RecyclerView so the layout parameters are resolved, but not
        // attached; the RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_special_paster_header,
                viewGroup, false);
        // The font is applied once per created view, and bound rows reuse that styling.
        FontUtil.apply(view);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.m_img = (SmartImageView) view.findViewById(R.id.iv_sample);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15322, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15322, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Item item = mDatas.get(position);
        viewHolder.m_img.setImageUrl(item.url);

        // A tap listener is installed only if one was set before this bind. Rows bound earlier get
        // it only after they are bound again, for example after resetDatas.
        if(mOnItemClickLitener!=null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15323, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15323, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // position is the value captured at bind time, not a fresh lookup at the
                        // moment of the tap.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                }
            });
        }

    }
    
}
