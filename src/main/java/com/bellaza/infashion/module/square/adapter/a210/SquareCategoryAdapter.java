/*
 * Shows each square category as a text cell whose background cycles through nine drawables by
 * position. getViewHolder inflates square_category_item into a holder that keeps the text view.
 * convert then picks the background for the position and writes the category name.
 */
package com.bellaza.infashion.module.square.adapter.a210;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareCategory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareCategoryAdapter extends BaseAbsAdapter<BeanBaseSquareCategory.BeanItemSquareCategory> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SquareCategoryAdapter";
    /**
     * Must equal the length of BG_COLOR, because the remainder of position divided by MAX indexes
     * that array.
     */
    private static final int MAX = 9;
    /**
     * Drawables in the order they are used: position 0 takes the first, position 8 the ninth, and
     * position 9 starts over at the first.
     */
    private int[] BG_COLOR = {R.drawable.square_category_bg_1, R.drawable.square_category_bg_2, R.drawable.square_category_bg_3, R.drawable.square_category_bg_4, R.drawable.square_category_bg_5, R.drawable.square_category_bg_6, R.drawable.square_category_bg_7, R.drawable.square_category_bg_8, R.drawable.square_category_bg_9};
    public SquareCategoryAdapter(Context context) {
        super(context);
    }



    @Override
    public void convert(BaseAbsViewHolder viewHolder, BeanBaseSquareCategory.BeanItemSquareCategory bean, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, bean, new Integer(position)}, this, changeQuickRedirect, false, 16424, new Class[]{BaseAbsViewHolder.class, BeanBaseSquareCategory.BeanItemSquareCategory.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, bean, new Integer(position)}, this, changeQuickRedirect, false, 16424, new Class[]{BaseAbsViewHolder.class, BeanBaseSquareCategory.BeanItemSquareCategory.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SquareCategoryViewHolder viewHolder1 = (SquareCategoryViewHolder) viewHolder;

        // Wraps positions onto the nine backgrounds: for example, position 10 gives index 1, which
        // is square_category_bg_2.
        int index = position % MAX;
        // Logs the chosen index at error level on every bind.
        com.bellaza.infashion.lib.function.Log.e(TAG, "index: " + index);
        // The background is set on every bind, so a recycled cell never keeps the drawable of its
        // previous position.
        viewHolder1.tvContent.setBackgroundResource(BG_COLOR[index]);
        viewHolder1.tvContent.setText(bean.name);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16425, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16425, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // A new holder is inflated on each call; convertView is not used here.
        return new SquareCategoryViewHolder(mContext, parent, R.layout.square_category_item, position);
    }

    private class SquareCategoryViewHolder extends BaseAbsViewHolder {
        public TextView tvContent;

        public SquareCategoryViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            // Looked up once per holder, so convert only has to set the background and the text.
            tvContent = (TextView) getConvertView().findViewById(R.id.tv_square_category_content);
        }
    }
}
