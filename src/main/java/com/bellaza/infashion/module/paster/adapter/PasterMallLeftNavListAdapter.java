/*
 * Feeds a vertical list of category entries, each showing its name, and marks one selected row
 * with an accent text colour and a background drawable. resetDatas replaces the entries and
 * addDatas appends to them, and each one refreshes the list. setCurPosition moves the selection
 * and refreshes. getView reuses row views through a holder kept in the view's tag. It hands the
 * styling to bindData, which compares each row's position with mCurPosition.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallLeftNavListAdapter extends BaseFontAdapter {
    /**
     * If a redirect is installed in this field, the PatchProxy checks in the methods below hand
     * each call to it instead of running the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private List<BeanDataPasterCategorySub> mDatas = new ArrayList<BeanDataPasterCategorySub>();
    private Context mContext;
	private LayoutInflater mInflater;
    /**
     * Index of the highlighted row. It starts at the first row and is never checked against the
     * list size, so a value outside the range highlights no row.
     */
    private int mCurPosition = 0;
    /**
     * Text colours for ordinary and selected rows, parsed once in the constructor into ARGB ints
     * so that binding only passes ints to setTextColor.
     */
    private int mColorNormal;
    private int mColorPressed;
    
    public interface OnItemClickLitener {
    }
    
    private OnItemClickLitener mOnItemClickLitener;
    
    public PasterMallLeftNavListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;

        mColorNormal = Color.parseColor("#FF333333");
        mColorPressed = Color.parseColor("#FFFF4F4F");
	}
    
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }
    
    /**
     * Selecting a row refreshes the whole list, so the old row loses its highlight and the new row
     * gains it in the same pass.
     */
    public void setCurPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15269, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15269, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mCurPosition = position;
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<BeanDataPasterCategorySub> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15270, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15270, new Class[]{List.class}, Void.TYPE);
        } else {
            mDatas.clear();
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not appear until that list is passed in again.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
	}
    
    public void addDatas(List<BeanDataPasterCategorySub> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15271, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15271, new Class[]{List.class}, Void.TYPE);
        } else {
            // New entries go after the existing ones, so rows already shown keep their positions,
            // and mCurPosition still points at the same entry.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
	
	private void bindData(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15272, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15272, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        
		BeanDataPasterCategorySub data = mDatas.get(position);
		
		holder.m_title.setText(data.name);
		
		// Both branches set the colour and the background because row views are recycled. Without
		// the else branch, a row reused from the selected position would keep its highlight.
		if (mCurPosition == position) {
            holder.m_title.setTextColor(mColorPressed);
            holder.m_title.setBackgroundResource(R.drawable.pastermall_nav_title_bg);
        } else {
            holder.m_title.setTextColor(mColorNormal);
            holder.m_title.setBackgroundColor(Color.TRANSPARENT);
        }
	}
	
	@Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15273, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15273, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

	@Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15274, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15274, new Class[]{Integer.TYPE}, Object.class) : mDatas.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15275, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15275, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        BeanDataPasterCategorySub data = mDatas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout attributes are not turned into layout
			// parameters. The font is applied once per new row, not on every bind.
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
	
	/**
	 * Caches the title view in the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		TextView m_title;
	}
}
