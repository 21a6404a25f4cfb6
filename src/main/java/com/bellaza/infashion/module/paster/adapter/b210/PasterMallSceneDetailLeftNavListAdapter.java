/*
 * Feeds the left navigation list of a scene detail screen, with one text row per
 * BeanDataPasterScene showing its nick. One selected position, set through setCurPosition, is
 * drawn with the highlight color and background, and every other row gets the normal color and no
 * background. resetDatas and addDatas change the backing list and redraw it. getView reuses rows
 * through a ViewHolder kept as the view's tag.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterScene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallSceneDetailLeftNavListAdapter extends BaseFontAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the title view so a recycled row can skip findViewById.
     */
    static class ViewHolder {
        TextView m_title;
    }

    private LayoutInflater mInflater;
    private Context mContext;

    private List<BeanDataPasterScene> mDatas = new ArrayList<>();

    /**
     * Selected row. It starts at 0, so the first item is highlighted before setCurPosition is ever
     * called. There is no bounds check, so a value outside the list highlights no row.
     */
    private int mCurPosition = 0;
    private int mColorNormal;
    private int mColorPressed;

    public PasterMallSceneDetailLeftNavListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Text colors for unselected and selected rows, parsed once here rather than on every
        // bind.
        mColorNormal = Color.parseColor("#FF333333");
        mColorPressed = Color.parseColor("#FFFF4F4F");
    }

    /**
     * 条目点击接口
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * A full redraw lets both the old and the new selected rows rebind their colors.
     */
    public void setCurPosition(int curPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curPosition)}, this, changeQuickRedirect, false, 15736, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curPosition)}, this, changeQuickRedirect, false, 15736, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mCurPosition = curPosition;
            notifyDataSetChanged();
        }
    }


    public interface OnItemClickLitener {
    }

    /**
     * The list is replaced but mCurPosition is kept, so a caller that changes the list may also
     * need setCurPosition.
     */
    public void resetDatas(List<BeanDataPasterScene> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 15737, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 15737, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.clear();
            mDatas.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<BeanDataPasterScene> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 15738, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 15738, new Class[]{List.class}, Void.TYPE);
        } else {
            // Appends after the existing rows; the current highlight is unchanged.
            mDatas.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定数据
     */
    private void bindData(ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 15739, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 15739, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both branches set the text color and the background, since a recycled row may still
        // carry the highlight from another position. setBackgroundColor(0) makes the background
        // transparent.
        BeanDataPasterScene item = mDatas.get(position);
        viewHolder.m_title.setText(item.nick);
        if (mCurPosition == position) {
            viewHolder.m_title.setTextColor(mColorPressed);
            viewHolder.m_title.setBackgroundResource(R.drawable.pastermall_nav_title_bg);
        } else {
            viewHolder.m_title.setTextColor(mColorNormal);
            viewHolder.m_title.setBackgroundColor(0);
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15740, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15740, new Class[0], Integer.TYPE)).intValue();
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15741, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15741, new Class[]{Integer.TYPE}, Object.class);
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15742, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15742, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        BeanDataPasterScene data = mDatas.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params from the item layout are not
            // applied.
            convertView = mInflater.inflate(R.layout.paster_item_of_recycler_paster_mall_left_nav, null);
            applyFont(convertView);
            holder.m_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }
}
