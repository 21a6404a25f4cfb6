/*
 * Binds tag search results into list rows. getViewHolder inflates the tag result layout and
 * ViewHoder finds its badge icon and two text views once. convert then fills those views from one
 * BeanDataTagSearchItem. Rows flagged is_station show an official badge whose size depends on the
 * header flag given at construction, and all other rows hide it. The info line formats the item's
 * photo count into a string resource.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareGenericBaseAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataTagSearchItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareSearchTagAdapter extends SquareGenericBaseAdapter<BeanDataTagSearchItem> {

    private static final String LOG_TAG = "PasterSearchAdapter";
    /**
     * Patch hook passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True selects the small badge and false the large one; only the two-argument constructor sets
     * it.
     */
    private boolean mIsHeader = false;

    public SquareSearchTagAdapter(Context context) {
        super(context);
    }

    public SquareSearchTagAdapter(Context context,boolean header){
        super(context);
        mIsHeader = header;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, BeanDataTagSearchItem data, int position) {
        // If PatchProxy reports a patch for this method, the patched version runs instead and this
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 15741, new Class[]{BaseAbsViewHolder.class, BeanDataTagSearchItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 15741, new Class[]{BaseAbsViewHolder.class, BeanDataTagSearchItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast matches getViewHolder, whose own path always builds a ViewHoder.
        ViewHoder viewHolder = (ViewHoder) holder;
        // Hidden first because holders are reused: without this reset, a recycled row from a
        // station tag would keep its badge.
        viewHolder.mIvMark.setVisibility(View.GONE);
        if (data.is_station) {
            viewHolder.mIvMark.setVisibility(View.VISIBLE);
            int resId;
            // The badge image is picked per bind, but only the flag fixed at construction decides
            // its size.
            if(mIsHeader){
                resId = R.drawable.brand_icon_official_small;
            } else {
                resId = R.drawable.brand_icon_official_large;
            }
            viewHolder.mIvMark.setImageResource(resId);
        }
        viewHolder.mTvName.setText(data.name);

        // The resource is used as a format pattern that takes the photo count as its single
        // argument.
        String originInfo = mContext.getString(R.string.square_how_many_photos);
        viewHolder.mTvInfo.setText(String.format(originInfo, data.photoCount));
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Same patch guard as in convert; the patched method's holder is returned unchanged.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15742, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15742, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }else{
            return new ViewHoder(mContext, parent, R.layout.square_item_of_list_search_tag_result, position);
        }
    }

    /**
     * Looks up the three row views once when the layout is created, so convert does not search the
     * view tree on each bind.
     */
    private class ViewHoder extends BaseAbsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView mIvMark;
        private TextView mTvName;
        private TextView mTvInfo;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvMark = (ImageView)mConvertView.findViewById(R.id.iv_mark);
            mTvName = (TextView)mConvertView.findViewById(R.id.tv_name);
            mTvInfo = (TextView)mConvertView.findViewById(R.id.tv_info);
        }
    }
}
