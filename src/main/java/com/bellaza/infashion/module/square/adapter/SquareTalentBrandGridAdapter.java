/*
 * Binds talent or brand items to grid cells, each showing an avatar HeadView, a name and an info
 * line. SquarePagerGridAdapter uses one instance per page, holding that page's chunk of at most
 * three items. The data is one flat list of Item: addDatas appends to it and notifies, and
 * resetDatas clears it and then appends. Recycled cells keep a ViewHolder in their tag, so child
 * lookups happen only when a cell is inflated.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 广场 达人推荐 品牌推荐 单种类型数据的列表界面 grid列表的adapter
 */
public class SquareTalentBrandGridAdapter extends SquareBaseAdapter {
    /**
     * Read by each PatchProxy.isSupport check here; when support is reported the call goes through
     * PatchProxy instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Applied only when a cell is inflated and both values are positive; otherwise the layout's
     * own size is kept, and later changes affect only newly inflated cells.
     */
    private int mItemViewWidth;
    private int mItemViewHeight;

    private List<Item> mDatas = new ArrayList<Item>();

    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;


    public SquareTalentBrandGridAdapter(Context context) {
        super(context);
    }

    public void setItemViewWidthHeight(int width, int height) {
        mItemViewWidth = width;
        mItemViewHeight = height;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
        mOnSomeGridElementClickListener = listener;
    }


    public void addDatas(List<Item> src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 16379, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 16379, new Class[]{List.class}, Void.TYPE);
        } else {
            // The caller's list is appended, not stored, followed by one notification.
            mDatas.addAll(src);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<Item> src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 16380, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 16380, new Class[]{List.class}, Void.TYPE);
        } else {
            // The grid is notified once, by addDatas, after the list is refilled.
            mDatas.clear();
            addDatas(src);
        }
    }


    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16381, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16381, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Item; the Item is read from mDatas by index in
        // getView.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16382, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16382, new Class[]{Integer.TYPE}, Object.class) : Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16383, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16383, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // New cells get the optional fixed size, the app fonts and a ViewHolder stored as their
        // tag; recycled cells reuse the tag's holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_of_grid_square_talent_brand, parent, false);
            if (mItemViewWidth > 0 && mItemViewHeight > 0) {
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.width = mItemViewWidth;
                lp.height = mItemViewHeight;
                convertView.setLayoutParams(lp);
            }
            FontUtil.apply(convertView);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Item data = mDatas.get(position);
        // The border color and width are set on every bind, so a recycled avatar keeps the same
        // frame; the VIP badge is decided from is_verified and is_talent.
        viewHolder.mHvAvater.setHeadIcon(data.mUrl);
        viewHolder.mHvAvater.setHeadIconBorderColor(mContext.getResources().getColor(R.color.rcolor_ececec_100));
        viewHolder.mHvAvater.setHeadIconBorderWidth(1);
        HeadViewUtil.handleVip(viewHolder.mHvAvater, data.is_verified, data.is_talent);

        // The name shown is whatever AliasUtil.getAliasName returns for this item's id and name.
        viewHolder.mTvName.setText(AliasUtil.getAliasName(data.mId, data.mName));
        viewHolder.mTvInfo.setText(data.mInfo);
        return convertView;
    }

    interface OnSomeGridElementClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the three child views of one cell so that binding does no findViewById calls.
     */
    private class ViewHolder {
        public final HeadView mHvAvater;
        public final TextView mTvName, mTvInfo;

        public ViewHolder(View view) {
            mHvAvater = (HeadView) view.findViewById(R.id.hv_avatar);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvInfo = (TextView) view.findViewById(R.id.tv_info);
        }
    }

    /**
     * 数据 item
     */
    public static class Item {
        /**
         * The constructor fills the four strings; the boolean flags default to false and must be
         * assigned directly, and getView reads is_talent and is_verified.
         */
        public String mId;
        public String mName;
        public String mUrl;
        public String mInfo;
        public boolean is_talent;
        public boolean is_verified;
        public boolean isTalent;

        public Item(String id, String name, String url, String info) {
            mId = id;
            mName = name;
            mUrl = url;
            mInfo = info;
        }
    }
}
