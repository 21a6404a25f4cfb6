/*
 * Binds a list of Item titles to RecyclerView rows and marks at most one position as current. That
 * row's title takes the selected color and its underline view is shown, while every other row gets
 * the normal color and a hidden underline. Callers replace or extend the list with resetDatas or
 * addDatas and move the highlight with setCurPosition, and each of these ends in
 * notifyDataSetChanged, so all visible rows are rebound. The click listener is read during
 * binding, so rows bound before it is set have no click handler until they are rebound.
 */
package com.bellaza.infashion.module.paster.custom.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.lib.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class EssenceTitleRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<Item> mDatas = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted by default. It is not bounds-checked, so a
     * value outside the list leaves every row unhighlighted.
     */
    private int mCurPosition = 0;
    private EssenceTitleRecyclerAdapter.OnItemClickLitener mOnItemClickLitener;
    private int mColorNormal;
    private int mColorSelected;

    public EssenceTitleRecyclerAdapter(Context context) {
        super(context);
        // Both colors are resolved once here, so binding only assigns stored ints instead of
        // looking up resources for every row.
        mColorNormal = mContext.getResources().getColor(R.color.rcolor_888888_100);
        mColorSelected = mContext.getResources().getColor(R.color.rcolor_ec584d_100);

    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener){
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public void setCurPosition(int position) {
        mCurPosition = position;
        // A full rebind is needed because both the previously highlighted row and the newly
        // highlighted row must be redrawn.
        notifyDataSetChanged();
    }

    public void resetDatas(List<Item> data) {
        mDatas.clear();
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen here. A null argument makes addAll throw.
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void addDatas(List<Item> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public List<Item> getDatas() {
        // Returns the live internal list, and editing it directly does not notify the adapter.
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.cpaster_item_of_recycler_essence_title, parent, false);
        FontUtil.apply(v);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holderBase;

        Item item = mDatas.get(position);
        viewHolder.mTvTitle.setText(item.mName);

        if (mCurPosition == position) {
            viewHolder.mTvTitle.setTextColor(mColorSelected);
            viewHolder.mVUnderline.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvTitle.setTextColor(mColorNormal);
            // INVISIBLE rather than GONE keeps the underline's space in the layout, so rows keep
            // their layout when the selection moves.
            viewHolder.mVUnderline.setVisibility(View.INVISIBLE);
        }

        /**
         * 如果mOnItemClickLitener != null，则指定其单击事件
         */
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. Every data change in this
                    // adapter rebinds all rows, so the captured value is refreshed after each
                    // change.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        View mVUnderline;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mVUnderline = itemView.findViewById(R.id.iv_underline);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public static class Item {
        public String mId;
        public String mName;

        public Item(String id, String name) {
            mId = id;
            mName = name;
        }

    }
}
