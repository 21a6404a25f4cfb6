/*
 * Shows recommended tags in a grid, binding each BeanDataTagRec to a cell with a cover image
 * loaded by Glide and a name. The data is one flat list. addDatas appends to it and notifies the
 * grid, and resetDatas clears it and then calls addDatas. getView forces every cell to the size
 * given to setItemViewWidthHeight, so set that size before the grid lays out.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBaseAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataTagRec;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareRecTagGridAdapter extends SquareBaseAdapter {

    /**
     * Read by each PatchProxy.isSupport check here; when support is reported the call goes through
     * PatchProxy instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written into every cell's layout params on each getView with no positive check, so unset
     * values of 0 give zero-sized cells.
     */
    private int mItemViewWidth;
    private int mItemViewHeight;
    private List<BeanDataTagRec> mDatas = new ArrayList<BeanDataTagRec>();
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;


    public SquareRecTagGridAdapter(Context context) {
        super(context);
    }

    public void setItemViewWidthHeight(int width, int height) {
        mItemViewWidth = width;
        mItemViewHeight = height;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
        mOnSomeGridElementClickListener = listener;
    }


    public void addDatas(List<BeanDataTagRec> src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 16370, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 16370, new Class[]{List.class}, Void.TYPE);
        } else {
            // The caller's list is appended, not stored, and a single notification covers the
            // whole batch.
            mDatas.addAll(src);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<BeanDataTagRec> src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 16371, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 16371, new Class[]{List.class}, Void.TYPE);
        } else {
            // The notification comes from addDatas, after the list has been refilled.
            mDatas.clear();
            addDatas(src);
        }
    }


    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16372, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16372, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean; the bean is read from mDatas by index in
        // getView.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16373, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16373, new Class[]{Integer.TYPE}, Object.class) : Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16374, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16374, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // A view is inflated only when none is recycled, and fonts are applied once per inflated
        // view.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_of_grid_square_rec_tag, parent, false);
            FontUtil.apply(convertView);
        }
        // Layout params exist because the view was inflated against parent; the size is rewritten
        // on every bind, recycled views included.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = mItemViewWidth;
        params.height = mItemViewHeight;
        convertView.setLayoutParams(params);

        // No view holder is kept, so both child views are looked up on every bind.
        BeanDataTagRec data = mDatas.get(position);
        ImageView imgCover = (ImageView) convertView.findViewById(R.id.iv_cover);
        // The cover is center-cropped into the image view.
        GlideApp.with(mContext).load(data.cover).centerCrop().into(imgCover);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_title);
        tvName.setText(data.name);

        return convertView;
    }

    interface OnSomeGridElementClickListener {
    }


}
