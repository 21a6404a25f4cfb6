/*
 * Binds series names into a RecyclerView navigation list in which at most one row, mCurPosition,
 * gets the pressed color and a background drawable, while the others get the normal color and no
 * background. Callers replace or append data with resetDatas or addDatas and move the highlight
 * with setCurPosition, and each of these rebinds every row. Row clicks are forwarded with the
 * adapter position that row was bound at.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;

import java.util.ArrayList;
import java.util.List;

/**场景贴图--Mall--简单的左侧导航适配器
 */

public class PasterMallLeftNavRecyclerAdapter extends RecyclerView.Adapter<PasterMallLeftNavRecyclerAdapter.ViewHolder>{

    private final String TAG = "PasterMallLeftNavRecyclerAdapter";
    private List<Bean_Local_Series> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index of the highlighted row; starts at the first row and is not range-checked, so an index
     * outside the data highlights nothing.
     */
    private int mCurPosition = 0;
    /**
     * Both colors are parsed once in the constructor as opaque ARGB values.
     */
    private int mColorNormal;
    private int mColorPressed;
    private OnItemClickLitener mOnItemClickLitener;

    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Rebinding all rows also clears the highlight from the previously selected row.
     */
    public void setCurPosition(int pos) {
        mCurPosition = pos;
        notifyDataSetChanged();
    }

    public PasterMallLeftNavRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mColorNormal = Color.parseColor("#ffd5d5d5");
        mColorPressed = Color.parseColor("#ffffffff");
    }

    public void resetDatas(List<Bean_Local_Series> datats) {
        mDatas.clear();
        mDatas.addAll(datats);
        notifyDataSetChanged();
    }

    public void addDatas(List<Bean_Local_Series> datats) {
        mDatas.addAll(datats);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_paster_mall_left_nav, viewGroup, false);
        // The font is applied once per created holder, not on every bind.
        FontUtil.apply(view);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.m_title = (TextView) view.findViewById(R.id.tv_title);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final int position = i;
        Bean_Local_Series item = mDatas.get(position);
        viewHolder.m_title.setText(item.name);
        // Both branches set text color and background, so a recycled holder never keeps another
        // row's highlight.
        if (mCurPosition == position) {
            viewHolder.m_title.setTextColor(mColorPressed);
            viewHolder.m_title.setBackgroundResource(R.drawable.icon_paster_mall_nav_title_bg);
        } else {
            viewHolder.m_title.setTextColor(mColorNormal);
            // A color of 0 clears the background to fully transparent.
            viewHolder.m_title.setBackgroundColor(0);
        }

        // The listener is read at bind time, so one set after rows are bound takes effect only
        // when those rows bind again.
        if(mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is the index captured at bind; every data change here calls
                    // notifyDataSetChanged, which rebinds all rows and refreshes that index.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView m_title;
        public ViewHolder(View v) {
            super(v);
        }
    }

}
