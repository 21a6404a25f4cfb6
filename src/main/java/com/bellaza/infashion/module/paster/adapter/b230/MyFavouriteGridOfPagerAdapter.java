/*
 * Grid adapter for one page of the user's favourite stickers, with the same cell sizing, thumbnail
 * loading, removal and click reporting as the self-made grid. In edit mode every cell shows the
 * delete icon, and every cell except the first shows the set-top icon. Outside edit mode both
 * icons are hidden and their listeners cleared. Clicks reach OnSomeGridElementClickListener as
 * positions within this grid.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.Iterator;

/**
 * 写真-我收藏的贴纸 的ViewPager中的GridView的adapter
 */
public class MyFavouriteGridOfPagerAdapter extends PasterGenericBaseAdapter<Bean_Data_Paster> {
    private static final String TAG = MyFavouriteGridOfPagerAdapter.class.getSimpleName();

    private int mItemViewWidth;
    private int mItemViewHeight;
    private boolean mIsInEditMode;//是否当前为编辑模式
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public MyFavouriteGridOfPagerAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(mContext, parent, R.layout.paster_item_of_grid_paster_mall_my, position);
    }

    /**
     * Must be set before the grid draws, because convert applies these values to every cell.
     * Leaving them at 0 gives zero-sized cells.
     */
    public void setItemViewWidthHeight(int w, int h) {
        this.mItemViewWidth = w;
        this.mItemViewHeight = h;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener) {
        this.mOnSomeGridElementClickListener = onSomeGridElementClickListener;
    }

    /**
     * Redraws at once so the visible cells show or hide their icons.
     */
    public void setIsInEditMode(boolean isInEditMode) {
        this.mIsInEditMode = isInEditMode;
        notifyDataSetChanged();
    }

    /**
     * Scans the items by id. Each item needs a non-null id, since equals is called on it.
     */
    public boolean isContainItem(String pasterId) {
        for (Bean_Data_Paster p : mDatas) {
            if (p.id.equals(pasterId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every item with this id, redrawing after each removal.
     */
    public void removeItem(String pasterId) {
        Iterator<Bean_Data_Paster> iter = mDatas.iterator();
        while (iter.hasNext()) {
            Bean_Data_Paster p = iter.next();
            if (p.id.equals(pasterId)) { //符合条件的删除
                iter.remove(); //主动调用Iterator的remove()增加删除是安全的
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final Bean_Data_Paster item, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The fixed size is written on every bind, so a reused cell view keeps the same size.
        ViewGroup.LayoutParams convertViewLP = viewHolder.getConvertView().getLayoutParams();
        //设置View固定宽高
        convertViewLP.width = mItemViewWidth;
        convertViewLP.height = mItemViewHeight;
        viewHolder.getConvertView().setLayoutParams(convertViewLP);
        final Bean_Data_Paster bPaster = mDatas.get(position);
        ImageLoaderHelper.loadImage(viewHolder.mIvPaster, bPaster.thumb_url);

        if (mIsInEditMode) {
            viewHolder.mIvDelete.setVisibility(View.VISIBLE);
            if (position == 0) { //第一项无置顶小图标
                viewHolder.mIvSettop.setVisibility(View.GONE);
            } else {
                viewHolder.mIvSettop.setVisibility(View.VISIBLE);
            }
            // Both icon listeners capture this bind's position, so they are set again on each
            // bind.
            viewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSomeGridElementClickListener != null) {
                        mOnSomeGridElementClickListener.onEditDeleteClick(position);
                    }
                }
            });
            viewHolder.mIvSettop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSomeGridElementClickListener != null) {
                        mOnSomeGridElementClickListener.onEditSetTopClick(position);
                    }
                }
            });
        } else {
            // Listeners are cleared so a reused cell keeps no edit callbacks from an earlier bind.
            viewHolder.mIvDelete.setVisibility(View.GONE);
            viewHolder.mIvSettop.setVisibility(View.GONE);
            viewHolder.mIvDelete.setOnClickListener(null);
            viewHolder.mIvSettop.setOnClickListener(null);
        }
        // Cell clicks are reported in both modes.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSomeGridElementClickListener != null) {
                    mOnSomeGridElementClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * The icons are held as plain Views, since only their visibility and clicks are used.
     */
    private class ViewHolder extends BaseAbsViewHolder {

        public final CommonAsyncImageView mIvPaster;
        public final View mIvDelete;
        public final View mIvSettop;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
            mIvDelete = mConvertView.findViewById(R.id.iv_delete);
            mIvSettop = mConvertView.findViewById(R.id.iv_set_top);
        }
    }

    /**
     * Positions are grid positions within one page, not indexes across all pages.
     */
    interface OnSomeGridElementClickListener {

        void onItemClick(int pos);

        void onEditDeleteClick(int position);

        void onEditSetTopClick(int position);
    }
}
