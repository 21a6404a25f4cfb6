/*
 * Inflates one row layout, attaches itself to that row as its tag, and remembers the row position
 * it is bound to.
 */
package com.bellaza.infashion.lib.base.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.FontUtil;

/**
 * BaseAbsAdapter的ViewHolder基类：构造时按layoutId填充条目布局，并以tag挂在布局上
 */
public class BaseAbsViewHolder {

    protected View mConvertView;
    protected int mLayoutId;
    protected int mPosition;

    public BaseAbsViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mLayoutId = layoutId;
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // BaseAbsAdapter.getView reads this tag to reuse the holder for a recycled row.
        mConvertView.setTag(this);

        FontUtil.apply(mConvertView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setCurPosition(int pos) {
        // This is updated on each bind, because a reused holder keeps the position it was built
        // for.
        mPosition = pos;
    }

    public int getPosition() {
        return mPosition;
    }
}
