/*
 * Backs a RecyclerView of titled items where at most one position, mCurPosition, is drawn
 * highlighted and the rest plain. resetDatas and addDatas change mDatas, and setCurPosition moves
 * the highlight; each is followed by a full notifyDataSetChanged, so every row is rebound. Rows
 * are inflated from square_item_of_recycler_essence_title, and a tap only reports the view and
 * position to OnItemClickLitener. The adapter never changes the selection on a tap, so the caller
 * must call setCurPosition to move the highlight. Most methods first let a loaded Robust patch
 * take the call through PatchProxy.
 */
package com.bellaza.infashion.module.square.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EssenceTitleRecyclerAdapter extends BaseRecyclerViewAdapter{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0, so the first item is highlighted before any setCurPosition; a value outside
     * 0..count-1, such as -1, highlights no row.
     */
    private int mCurPosition = 0;
    /**
     * Field initializers run after the superclass constructor, so these colors are read from
     * mContext after the BaseRecyclerViewAdapter constructor has run.
     */
    private int mColorNormal = mContext.getResources().getColor(R.color.rcolor_000000_100);
    private int mColorSelected = mContext.getResources().getColor(R.color.rcolor_ec584d_100);

    private int mColorWhite = mContext.getResources().getColor(R.color.rcolor_ffffff_100);

    /**
     * Only mName is shown in a row; mId is held alongside it.
     */
    public static class Item {
        public Item(String id,String name) {
            mId = id;
            mName = name;
        }

        public String mId;
        public String mName;
    }

    private List<Item> mDatas = new ArrayList<>();

    private OnItemClickLitener mOnItemClickLitener;
    public EssenceTitleRecyclerAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickLitener{
        void onItemClick(View v, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Rebinds all rows rather than just the old and new ones, so both highlight changes show at
     * once.
     */
    public void setCurPosition(int curPosition) {
        if (PatchProxy.isSupport(new Object[]{curPosition}, this, changeQuickRedirect, false, 16200, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{curPosition}, this, changeQuickRedirect, false, 16200, new Class[]{int.class}, void.class);
        } else {
            mCurPosition = curPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * items must not be null, because addAll would throw; an empty list clears every row.
     */
    public void resetDatas(List<Item> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16201, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16201, new Class[]{List.class}, void.class);
        } else {
            mDatas.clear();
            mDatas.addAll(items);

            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current items, so the positions of existing rows do not change.
     */
    public void addDatas(List<Item> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16202, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16202, new Class[]{List.class}, void.class);
        } else {
            mDatas.addAll(items);

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show only after a notify
     * call.
     */
    public List<Item> getDatas() {
        return mDatas;
    }

    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16203, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16203, new Class[0], Integer.TYPE)).intValue() : this.mDatas.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16204, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16204, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = mLayoutInflater.inflate(R.layout.square_item_of_recycler_essence_title, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16205, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16205, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            Item item = mDatas.get(position);
            viewHolder.mTvTitle.setText(item.mName);
            // The highlighted row gets mColorWhite text on an rcolor_ec584d_100 capsule, and any
            // other row gets mColorNormal text on an rcolor_ffffff_100 capsule, so a recycled view
            // never keeps an old highlight.
            if (mCurPosition == position) {
                viewHolder.mTvTitle.setTextColor(mColorWhite);
                InViewUtil.setSolidCapsuleBgIgnoreGender(mContext, viewHolder.mTvTitle, R.color.rcolor_ec584d_100);
            } else {
                viewHolder.mTvTitle.setTextColor(mColorNormal);
                InViewUtil.setSolidCapsuleBgIgnoreGender(mContext,viewHolder.mTvTitle,R.color.rcolor_ffffff_100);
            }

            // The listener is attached only at bind time, so one set after rows are bound reaches
            // them only when they are rebound. position is captured per bind, and it stays correct
            // because every data change rebinds all rows.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16206, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16206, new Class[]{View.class}, void.class);
                        } else {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks up tv_title once per created view, so binding does not search the view tree.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        public ItemViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
