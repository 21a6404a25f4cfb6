/*
 * Binds label items into the cells of a grid. Each cell is forced to the width and height last
 * given to setCellWidthHeight, and shows the label's name, a cover image loaded from its pic URL,
 * and a marker that is shown only when the label's everyday flag is set. getViewHolder inflates a
 * cell and looks up its three child views once, and convert fills that holder for one item. Call
 * setCellWidthHeight before cells are bound, because both sizes start at 0 and would make every
 * cell zero-sized.
 */
package com.bellaza.infashion.module.square.adapter.a230;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareGenericBaseAdapter;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.loopj.android.image.SmartImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiscoverLabelGridAdapter extends SquareGenericBaseAdapter<BeanDataLable> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = DiscoverLabelGridAdapter.class.getSimpleName();
    /**
     * Pixel size applied to every cell's layout params in convert; 0 until setCellWidthHeight
     * runs.
     */
    private int mCellWidth;
    private int mCellHeight;

    public DiscoverLabelGridAdapter(Context context) {
        super(context);
    }

    public void setCellWidthHeight(int mCellWidth, int mCellHeight) {
        this.mCellWidth = mCellWidth;
        this.mCellHeight = mCellHeight;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, BeanDataLable item, int position) {
        // When a Robust patch is installed for this method, PatchProxy runs the patched body
        // instead and the original code below is skipped.
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 16426, new Class[]{BaseAbsViewHolder.class, BeanDataLable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 16426, new Class[]{BaseAbsViewHolder.class, BeanDataLable.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast holds only for holders made by getViewHolder below.
        ViewHoder viewHoder = (ViewHoder) holder;
        // The size is rewritten on every bind, so recycled cells pick up the current size even if
        // setCellWidthHeight changed it after they were first made.
        ViewGroup.LayoutParams layoutParams = viewHoder.getConvertView().getLayoutParams();

        layoutParams.width = mCellWidth;

        layoutParams.height = mCellHeight;

        viewHoder.getConvertView().setLayoutParams(layoutParams);

        viewHoder.mTvTitle.setText(item.name);
        viewHoder.mIvCover.setImageUrl(item.pic);
        // Both branches are set on purpose: a recycled cell may still show the marker from its
        // previous item. GONE also gives up the marker's space, where INVISIBLE would keep it.
        if (item.everyday) {
            viewHoder.mIvEveryDay.setVisibility(View.VISIBLE);
        } else {
            viewHoder.mIvEveryDay.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16427, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16427, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // Each call inflates a fresh cell layout; the position is only passed on to the base
        // holder.
        return new ViewHoder(mContext, parent, R.layout.square_item_of_grid_label, position);
    }

    /**
     * Finds the cover, title and everyday views once at construction so convert does not search
     * the view tree on each bind.
     */
    private class ViewHoder extends BaseAbsViewHolder {

        private SmartImageView mIvCover;
        private TextView mTvTitle;
        private ImageView mIvEveryDay;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int pos) {
            super(context, parent, layoutId, pos);
            mIvCover = (SmartImageView) mConvertView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) mConvertView.findViewById(R.id.tv_title);
            mIvEveryDay = (ImageView) mConvertView.findViewById(R.id.iv_everyday);
        }
    }
}
