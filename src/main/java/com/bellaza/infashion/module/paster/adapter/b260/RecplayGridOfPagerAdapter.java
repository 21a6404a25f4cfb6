/*
 * Grid adapter for the cells of one pager page. Each BeanCellRecplay is shown as its title and a
 * cover image, sized from the values passed to setCoverViewWidthHeight. The cover is loaded
 * through the universal image loader singleton, using display options and a first-display listener
 * taken from the base adapter. The sizes should be set before binding; until then both are 0 and
 * the cover's layout size is set to 0 by 0.
 */
package com.bellaza.infashion.module.paster.adapter.b260;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.b260.BeanCellRecplay;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecplayGridOfPagerAdapter extends PasterGenericBaseAdapter<BeanCellRecplay> {
    private final String TAG = RecplayGridOfPagerAdapter.class.getSimpleName();

    private int mCoverViewHeight;
    private int mCoverViewWidth;
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public RecplayGridOfPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Cell 的封面的宽高
     * @param w
     * @param h
     */
    public void setCoverViewWidthHeight(int w, int h) {
        this.mCoverViewWidth = w;
        this.mCoverViewHeight = h;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
        this.mOnSomeGridElementClickListener = listener;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final BeanCellRecplay item, final int position) {
        ViewHoder viewHolder = (ViewHoder) holder;
        // Reads the cell from the base adapter's mDatas by position, not from the item argument.
        BeanCellRecplay data = mDatas.get(position);

        ViewGroup.LayoutParams params = viewHolder.mIvCover.getLayoutParams();
        // The size is applied on every bind, so recycled views also take the current cover size.
        params.height = mCoverViewHeight;
        params.width = mCoverViewWidth;
        viewHolder.mIvCover.setLayoutParams(params);

        // Loads data.img into the cover view using the inherited mOptionsNone and
        // mAnimateFirstListener.
        ImageLoader.getInstance().displayImage(data.img, viewHolder.mIvCover, mOptionsNone, mAnimateFirstListener);
        viewHolder.mTvTitle.setText(data.title);


    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHoder(mContext, parent, R.layout.paster_item_of_grid_recplay, position);
    }

    private class ViewHoder extends BaseAbsViewHolder {
        private TextView mTvTitle;
        private ImageView mIvCover;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mTvTitle = (TextView) mConvertView.findViewById(R.id.name);
            // Looks up the title and cover views once, when the holder is created, so each bind
            // reuses the same references.
            mIvCover = (ImageView) mConvertView.findViewById(R.id.img);
        }
    }

    interface OnSomeGridElementClickListener {
        void onItemClick(int position);
    }
}
