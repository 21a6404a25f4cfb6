/*
 * Shows scene covers in a grid through the generic base adapter, which gets a holder from
 * getViewHolder and then binds the item in convert. The cover size from setCellWidthHeight is
 * copied into the image view only when a holder is built. Holders built before a later size change
 * keep the old size.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataSceneType;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PasterRecSceneAdapter extends PasterGenericBaseAdapter<BeanDataSceneType> {
    private static final String LOG_TAG = "PasterSearchAdapter";
    private int mCellWidth;
    private int mCellHeight;

    public PasterRecSceneAdapter(Context context) {
        super(context);
    }

    public void setCellWidthHeight(int w, int h) {
        mCellWidth = w;
        mCellHeight = h;
    }

    @Override
    public void convert(BaseAbsViewHolder viewholder, BeanDataSceneType item, int position) {
        ViewHoder holder = (ViewHoder) viewholder;
        // Binds only the cover URL, using the shared ImageLoader instance and the animate listener
        // inherited from the base adapter.
        ImageLoader.getInstance().displayImage(item.pic, holder.mIvCover, mAnimateFirstListener);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHoder(mContext, parent, R.layout.paster_item_of_grid_rec_scene, position);
    }

    private class ViewHoder extends BaseAbsViewHolder {
        private ImageView mIvCover;

        /**
         * Sizes the cover ImageView rather than the whole cell, from the outer adapter's current
         * cell fields.
         */
        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);

            mIvCover = (ImageView) mConvertView.findViewById(R.id.iv_cover);

            ViewGroup.LayoutParams lp = mIvCover.getLayoutParams();
            lp.width = mCellWidth;
            lp.height = mCellHeight;
            mIvCover.setLayoutParams(lp);
        }
    }
}
