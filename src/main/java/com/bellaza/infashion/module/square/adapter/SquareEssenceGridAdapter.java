/*
 * Binds a list of BeanDataEssenceCell entries to grid cells that are each a single ImageView.
 * Glide fills each cell from the entry's photo_url with center cropping, and the cell is sized to
 * a width and height set from outside. addDatas appends, and resetDatas clears and then appends,
 * so each ends in one notifyDataSetChanged. getView reuses a recycled cell when given one and
 * otherwise inflates and styles a new one. It then applies the size, starts the image load and, if
 * a listener is set, binds a click that reports the cell's position. Every method except getItemId
 * and the setters first lets PatchProxy route the call to a Robust patch.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBaseAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataEssenceCell;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareEssenceGridAdapter extends SquareBaseAdapter{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries in grid order; getCount and getView read it by position.
     */
    private List<BeanDataEssenceCell> mDatas = new ArrayList<BeanDataEssenceCell>();
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;
    /**
     * Cell size applied to the layout params in getView. Both fields stay 0 until
     * setItemViewWidthHeight runs, so cells are laid out 0 by 0 before then.
     */
    private int mItemViewWidth;
    private int mItemViewHeight;
    public SquareEssenceGridAdapter(Context context) {
        super(context);
    }

    public void setItemViewWidthHeight(int itemWidth,int itemHeight){
        mItemViewWidth = itemWidth;
        mItemViewHeight = itemHeight;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener){
        mOnSomeGridElementClickListener = onSomeGridElementClickListener;
    }

    public void addDatas(List<BeanDataEssenceCell> datas){
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16341, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16341, new Class[]{List.class}, Void.TYPE);
        } else {
            // Appends after the existing cells; a null list makes addAll throw.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<BeanDataEssenceCell> datas){
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16342, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16342, new Class[]{List.class}, Void.TYPE);
        } else {
            // The refresh is left to addDatas, so a reset notifies once instead of twice.
            mDatas.clear();
            addDatas(datas);
        }
    }

    @Override
    public int getCount() {

        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16343, new Class[0], Integer.TYPE) ? ((java.lang.Integer) PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, 16343, new java.lang.Class[0], java.lang.Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself as a boxed Integer, not the BeanDataEssenceCell at that
        // position.
        return PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16344, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16344, new Class[]{Integer.TYPE}, Object.class) : position;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so an entry's id changes when entries before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 16345, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {

            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 16345, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);

        } else {

            // A recycled cell already has its layout and fonts, so inflation and FontUtil.apply
            // run only for new cells.
            if (convertView == null) {

                // Inflating against parent without attaching gives the root layout params that the
                // next lines can edit.
                convertView = mLayoutInflater.inflate(R.layout.item_of_grid_square_essence, parent, false);
                FontUtil.apply(convertView);
            }
            // The size is reapplied on every bind, so values set later by setItemViewWidthHeight
            // also reach recycled cells.
            ViewGroup.LayoutParams gridViewLayoutParams = convertView.getLayoutParams();
            gridViewLayoutParams.width = mItemViewWidth;
            gridViewLayoutParams.height = mItemViewHeight;
            convertView.setLayoutParams(gridViewLayoutParams);
            BeanDataEssenceCell dataEssenceCell = mDatas.get(position);
            // The layout's root must be an ImageView, because the whole cell is the image.
            ImageView iv = (ImageView) convertView;
            // Glide binds the request to mContext, and loading into a recycled ImageView replaces
            // the request it had before.
            GlideApp.with(mContext)
                    .load(dataEssenceCell.photo_url)
                    .centerCrop()
                    .into(iv);
            // The click listener is attached only if one is set when the cell is bound.
            if (mOnSomeGridElementClickListener != null) {
                // A final copy of position so the anonymous listener can capture it.
                final int clickPosition = position;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is checked again at click time because it can change after
                        // binding.
                        if (mOnSomeGridElementClickListener != null) {
                            mOnSomeGridElementClickListener.onItemClick(clickPosition);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Package-private, so only classes in this package can implement it; it receives the position
     * of the tapped cell.
     */
    interface OnSomeGridElementClickListener{
        void onItemClick(int position);
    }
}
