/*
 * Lists brand categories as tappable rounded labels in a RecyclerView and tracks one selected
 * index, which starts at 0. addItems replaces the whole list and redraws it. onBindViewHolder
 * styles each row as selected or not by comparing its position with selectedPosition. A tap on a
 * different row moves the selection, logs a statistics event, passes the category id and position
 * to the registered OnCategoryClickListener, and redraws every row so the old highlight goes away.
 * Each overridden or public method first asks PatchProxy whether a redirect exists for its numeric
 * id; if one does, the call goes there instead of to the body.
 */
package com.bellaza.app.tag.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BrandCategoryAdapter extends RecyclerView.Adapter<BrandCategoryAdapter.CategoryViewHolder> {
    /**
     * Static hook that PatchProxy reads to decide whether to route a method's call elsewhere;
     * while it stays null the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Index of the highlighted row. addItems does not reset it, so after a shorter list arrives it
     * can point past the end, and then no row is highlighted.
     */
    private int selectedPosition = 0;
    /**
     * Owned by the adapter and never null: addItems copies into it rather than keeping the
     * caller's list, so later changes to that list do not reach the adapter.
     */
    private List<BeanDataTag.BeanCategory> categories = new ArrayList<>();
    private OnCategoryClickListener clickListener;

    public BrandCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending: clear then addAll, followed by a full refresh.
     * An empty list leaves no rows; a null list would throw inside addAll.
     */
    public void addItems(List<BeanDataTag.BeanCategory> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 2328, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 2328, new Class[]{List.class}, Void.TYPE);
        } else {
            categories.clear();
            categories.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2329, new Class[]{ViewGroup.class, Integer.TYPE}, CategoryViewHolder.class)) {
            return (CategoryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2329, new Class[]{ViewGroup.class, Integer.TYPE}, CategoryViewHolder.class);
        } else {
            // attachToRoot is false so RecyclerView can attach the row itself and the parent's
            // layout params still apply.
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_brand_categroy, parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(itemView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2330, new Class[]{CategoryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2330, new Class[]{CategoryViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            final BeanDataTag.BeanCategory category = categories.get(position);
            // A missing or empty name is set to "" explicitly, so a recycled holder never keeps
            // the previous row's text.
            if (!TextUtils.isEmpty(category.name)) {
                holder.mTvCategory.setText(category.name);
            } else {
                holder.mTvCategory.setText("");
            }
            // Both branches set the background and text colour, because a recycled holder may
            // arrive still styled for the other state. The 3dp corner radius is converted to
            // pixels for the current screen density.
            if (position == selectedPosition) {
                InViewUtil.setSolidRoundBgIgnoreGender(context, holder.mTvCategory, R.color.dcolor_43ddf5_100, DisplayUtil.dip2px(context, 3.0F));
                holder.mTvCategory.setTextColor(context.getResources().getColor(R.color.app_color_ffffff_100));
            } else {
                InViewUtil.setSolidRoundBgIgnoreGender(context, holder.mTvCategory, R.color.global_ffeeeeee, DisplayUtil.dip2px(context, 3.0F));
                holder.mTvCategory.setTextColor(context.getResources().getColor(R.color.global_ffb0b0b0));
            }
            holder.mTvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2332, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2332, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A tap on the row that is already selected does nothing: no event, no
                        // callback and no redraw.
                        if (selectedPosition != position) {
                            selectedPosition = position;
                            // The selection moves even when no listener is set, but the statistics
                            // event is only sent when a listener exists.
                            if (clickListener != null) {
                                ContentValues cv = new ContentValues();
                                cv.put("label_id", category.id);
                                StatisticsUtil.ALL.onEvent(R.string.um_client_brandpage_label_click, cv);
                                // The position passed on is selectedPosition, which was just set
                                // to the tapped row's bound position.
                                clickListener.onClick(category.id, selectedPosition);
                            }
                            // A full refresh is needed because two rows change style, the old
                            // selection and the new one.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows from the backing list, so an empty list shows nothing.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2331, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2331, new Class[0], Integer.TYPE)).intValue() : categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvCategory;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mTvCategory = (TextView) itemView.findViewById(R.id.tv_brand_category);
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the tapped category's id and its row index; it is called only when the selection
     * actually changes.
     */
    public interface OnCategoryClickListener {
        void onClick(String id, int position);
    }
}
