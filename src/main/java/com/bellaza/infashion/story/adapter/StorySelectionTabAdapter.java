/*
 * Adapts a list of id/name tabs for a RecyclerView and highlights the tab at the current position
 * with the selected colour. Callers replace or extend the tabs with resetDatas or addDatas, move
 * the highlight with setCurPosition, and receive taps through OnItemClickLitener. Every change
 * calls notifyDataSetChanged, so all rows are rebound and recoloured together. The click listener
 * is attached at bind time, so it has to be registered before rows are bound to take effect on
 * them.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.lib.util.FontUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StorySelectionTabAdapter extends BaseRecyclerViewAdapter {
    /**
     * Each method first checks PatchProxy for a redirect registered under its numeric id and, if
     * one exists, dispatches to it instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Item> mDatas = new ArrayList<>();
    /**
     * Index of the highlighted tab; it is not clamped to the list size, and an index past the end
     * simply highlights nothing.
     */
    private int mCurPosition = 0;
    /**
     * Field initialisers run after super(context) returns, so they depend on the base constructor
     * having already set mContext.
     */
    private int mColorNormal = mContext.getResources().getColor(R.color.rcolor_000000_100);
    private int mColorSelected = mContext.getResources().getColor(R.color.rcolor_ec584d_100);
    private int mColorWhite = mContext.getResources().getColor(R.color.rcolor_ffffff_100);

    private OnItemClickLitener mOnItemClickLitener;

    public static class Item {
        public String mId;
        public String mName;

        public Item(String id, String name) {
            this.mId = id;
            this.mName = name;
        }
    }

    public StorySelectionTabAdapter(Context context) {
        super(context);
    }

    public int getCurPosition() {
        return mCurPosition;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Stores the new index and rebinds every row, so the old tab loses the highlight and the new
     * one gains it in a single pass.
     */
    public void setCurPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21483, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21483, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mCurPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not affect the tabs.
     */
    public void resetDatas(List<Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21484, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21484, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21485, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21485, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself; changing it without a notify call leaves the displayed
     * rows out of sync.
     */
    public List<Item> getDatas(){
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21486, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21486, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21487, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21487, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View itemView = mInflater.inflate(R.layout.story_item_of_recycler_selection_title, parent, false);
        FontUtil.apply(itemView);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21488, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21488, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Item info = mDatas.get(position);
        ((ItemViewHolder) holder).mTvTitle.setText(info.mName);

        int color;
        // The selected colour is read from resources on each bind; every other row gets the normal
        // colour, so recycled rows never keep a stale highlight.
        if (mCurPosition == position) {
            color = mContext.getResources().getColor(R.color.rcolor_ec584d_100);
            viewHolder.mTvTitle.setTextColor(color);
        } else {
            color = mColorNormal;
            viewHolder.mTvTitle.setTextColor(color);
        }

        // Rows bound before a listener is registered get no click handler until they are bound
        // again.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21489, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21489, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Reports the position captured at bind time; this stays accurate because
                        // every data change rebinds all rows.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                }
            });
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public ItemViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Callback for a tab tap, given the row view and its adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
