/*
 * Binds discover entries to grid cells, where each cell shows the entry's source text, parsed as
 * HTML, above a cover image loaded with Glide. The cover's background is either the entry's own
 * color value or a color drawn from a small palette. The cover is sized from mCellWidth and
 * mCellHeight when a holder is built, so setCellWidthHeight has to run before the grid creates its
 * first cells.
 */
package com.bellaza.infashion.module.square.adapter.a210;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareGenericBaseAdapter;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class DiscoverGridAdapter extends SquareGenericBaseAdapter<BeanDataDiscover> {
    private static final String LOG_TAG = "PasterSearchAdapter";
    /**
     * When a replacement is assigned here, each method's PatchProxy check sends the call to it and
     * the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Palette in #rrggbb form, parsed with Color.parseColor only at the moment a color is picked.
     */
    private String[] mColorString = {"#706d8c", "#394f81", "#c5a3bc", "#cda6a7", "#85a5be"};
    /**
     * Pixel size applied to each cover view in the holder constructor; both stay 0 until
     * setCellWidthHeight is called.
     */
    private int mCellWidth, mCellHeight;

    public DiscoverGridAdapter(Context context) {
        super(context);
    }

    /**
     * Only holders created after this call get the new size, because existing cover views were
     * sized when they were built.
     */
    public void setCellWidthHeight(int cellWidth, int cellHeight) {
        this.mCellWidth = cellWidth;
        this.mCellHeight = cellHeight;
    }

    @Override
    public void convert(BaseAbsViewHolder viewHolder, BeanDataDiscover bean, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, bean, new Integer(position)}, this, changeQuickRedirect, false, 16415, new Class[]{BaseAbsViewHolder.class, BeanDataDiscover.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, bean, new Integer(position)}, this, changeQuickRedirect, false, 16415, new Class[]{BaseAbsViewHolder.class, BeanDataDiscover.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewHoder hoder = (ViewHoder) viewHolder;
        // The source string may carry HTML markup, which Html.fromHtml turns into styled text for
        // the title.
        hoder.mTvTitle.setText(Html.fromHtml(bean.source));

        try {
            // A palette color is drawn on every bind, even when the entry supplies its own color.
            int color = getRandomBgColor();
            if (!TextUtils.isEmpty(bean.color)) {
                // bean.color must be a decimal int holding ARGB bits: for example "-16777216" is
                // 0xFF000000, opaque black. A #rrggbb string throws NumberFormatException, which
                // the catch logs, so the cover keeps whatever background the recycled view already
                // had.
                hoder.mIvCover.setBackgroundColor(Integer.parseInt(bean.color));
            } else {
                hoder.mIvCover.setBackgroundColor(color);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The photo is center-cropped into the cover view and drawn over the background color set
        // above.
        GlideApp.with(mContext).load(bean.photo_url).centerCrop().into(hoder.mIvCover);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16416, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16416, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // A fresh holder is inflated from item_of_grid_square_discover on every call; convertView
        // is not consulted here.
        return new ViewHoder(mContext, parent, R.layout.item_of_grid_square_discover, position);
    }

    /**
     * Caches the cover and text views of one grid cell and resizes the cover to the adapter's cell
     * size.
     */
    private class ViewHoder extends BaseAbsViewHolder {
        private CommonAsyncImageView mIvCover;
        private TextView mTvFrom;
        private TextView mTvTitle;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            this.mIvCover = (CommonAsyncImageView) mConvertView.findViewById(R.id.iv_cover);
            // The layout params are changed in place and then set back, so that the new width and
            // height take effect.
            ViewGroup.LayoutParams layoutParams = mIvCover.getLayoutParams();
            layoutParams.width = mCellWidth;
            layoutParams.height = mCellHeight;
            mIvCover.setLayoutParams(layoutParams);
            this.mTvFrom = (TextView) mConvertView.findViewById(R.id.tv_from);
            this.mTvTitle = (TextView) mConvertView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Picks one of the five mColorString entries. A new unseeded generator is created on each
     * call, so calls within the same millisecond still pick independently.
     */
    private int getRandomBgColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16417, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16417, new Class[0], Integer.TYPE)).intValue();
        }
        Random random = new Random();
        int colorIndex = random.nextInt(mColorString.length);
        return Color.parseColor(mColorString[colorIndex]);
    }
}
