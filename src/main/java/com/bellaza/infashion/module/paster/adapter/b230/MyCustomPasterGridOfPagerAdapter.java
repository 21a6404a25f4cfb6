/*
 * Grid adapter for one page of the user's self-made stickers. convert sizes each cell to the
 * dimensions from setItemViewWidthHeight, loads the thumbnail, and in edit mode shows the delete
 * icon. A change to edit mode or to the first-item icon flag redraws the grid at once, and
 * removeItem drops matching items in place. Clicks on a cell or its icons go out as grid positions
 * through OnSomeGridElementClickListener, and the owning pager adapter maps them back to stickers.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.Iterator;

/**
 * 写真-我自制的贴纸 的ViewPager中的GridView的adapter
 */
public class MyCustomPasterGridOfPagerAdapter extends PasterGenericBaseAdapter<Bean_Data_Paster> {
    private static final String TAG = MyCustomPasterGridOfPagerAdapter.class.getSimpleName();

    private int mItemViewWidth;
    private int mItemViewHeight;
    private boolean mIsInEditMode;//是否当前为编辑模式
    /**
     * When false, the delete icon at position 0 stays hidden in edit mode. The pager adapter sets
     * it to false for page 0.
     */
    private boolean mIsFirstShowEditIcon = true;
    private MyCustomPasterGridOfPagerAdapter.OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public MyCustomPasterGridOfPagerAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(mContext, parent, R.layout.paster_item_of_grid_paster_mall_my, position);
    }

    /**
     * Must be set before the grid draws, because convert writes these values into every cell's
     * layout params. Leaving them at 0 gives zero-sized cells.
     */
    public void setItemViewWidthHeight(int w, int h) {
        this.mItemViewWidth = w;
        this.mItemViewHeight = h;
    }

    public void setIsFirstShowEditIcon(boolean isFirstShowEditIcon) {
        this.mIsFirstShowEditIcon = isFirstShowEditIcon;
        notifyDataSetChanged();
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener) {
        this.mOnSomeGridElementClickListener = onSomeGridElementClickListener;
    }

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
     * Removes every item with this id, not only the first, and redraws after each removal.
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

        // In edit mode the delete icon shows at every position except position 0 when
        // mIsFirstShowEditIcon is false. The set-top icon stays hidden at every position, though
        // its click listener is still attached.
        if (mIsInEditMode) {
            if (position == 0) { //第一项||删除按钮
                if (mIsFirstShowEditIcon) {
                    viewHolder.mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mIvDelete.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mIvDelete.setVisibility(View.VISIBLE);
            }
            if (position == 0 || position == 1) { //置顶小图标均不显示
                viewHolder.mIvSettop.setVisibility(View.GONE);
            } else {
                viewHolder.mIvSettop.setVisibility(View.GONE);
            }

            viewHolder.mIvDelete.setImageResource(R.drawable.img_paster_red_cross);
            // The listener captures this bind's position, so it is set again on each bind.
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
            viewHolder.mIvDelete.setVisibility(View.GONE);
            if (bPaster.is_new) {
            }
            viewHolder.mIvSettop.setVisibility(View.GONE);
            // Listeners are cleared outside edit mode so a reused cell keeps no callbacks from an
            // earlier bind.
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
     * Finds the thumbnail and the two corner icons once per inflated cell.
     */
    private class ViewHolder extends BaseAbsViewHolder {

        public final CommonAsyncImageView mIvPaster;
        public final ImageView mIvDelete;
        public final ImageView mIvSettop;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
            mIvDelete = (ImageView) mConvertView.findViewById(R.id.iv_delete);
            mIvSettop = (ImageView) mConvertView.findViewById(R.id.iv_set_top);
        }
    }

    /**
     * Positions are grid positions within one page; the pager adapter turns them into stickers.
     */
    interface OnSomeGridElementClickListener {

        void onItemClick(int position);

        void onEditDeleteClick(int position);

        void onEditSetTopClick(int position);
    }
}
