/*
 * Shows location names in a RecyclerView, one text row per Item, and reports a tapped row by its
 * position. The adapter keeps the very list passed to its constructor. addItems, resetItems and
 * clear edit that list in place and then call notifyDataSetChanged, so every row is rebound.
 * Binding styles the final row apart from the rest: it gets a leading search icon and grey text,
 * and its divider is hidden. Most methods first ask PatchProxy.isSupport about
 * changeQuickRedirect; when it answers true, accessDispatch runs in place of the method's own
 * body.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PublishRecLocationAdapter extends RecyclerView.Adapter<PublishRecLocationAdapter.ViewHolder> {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in the outer class; the
     * anonymous click listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor always overwrites this with the caller's list, so the adapter and its caller
     * share one list object and edits made through either side show in both.
     */
    private List<Item> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Builds the inflater once from ctx and keeps ctx for the resources read during binding. A
     * null list is accepted: the mutators then do nothing and getItemCount reports 0.
     */
    public PublishRecLocationAdapter(Context ctx, List<Item> list) {
        this.mContext = ctx;
        this.mDataList = list;
        this.mLayoutInflater = LayoutInflater.from(ctx);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Appends to the end of the shared list and rebinds all rows. The row that was last before the
     * call loses its search icon on that rebind, because only the new final position gets it.
     */
    public void addItems(List<Item> items) {
        if (PatchProxy
                .isSupport(
                        new Object[] { items },
                        this,
                        changeQuickRedirect,
                        false,
                        17356,
                        new Class[] { List.class },
                        void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] { items },
                            this,
                            changeQuickRedirect,
                            false,
                            17356,
                            new Class[] { List.class },
                            void.class);
        } else if (mDataList != null) {
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears before adding. Passing the list that getItems returned therefore empties the adapter,
     * since that is the same object and is already empty when addAll reads it.
     */
    public void resetItems(List<Item> items) {
        if (PatchProxy
                .isSupport(
                        new Object[] { items },
                        this,
                        changeQuickRedirect,
                        false,
                        17357,
                        new Class[] { List.class },
                        void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] { items },
                            this,
                            changeQuickRedirect,
                            false,
                            17357,
                            new Class[] { List.class },
                            void.class);
        } else if (mDataList != null) {
            mDataList.clear();
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list in place, so the caller's list becomes empty too.
     */
    public void clear() {
        if (PatchProxy
                .isSupport(
                        new Object[] {},
                        this,
                        changeQuickRedirect,
                        false,
                        17358,
                        new Class[] {},
                        void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] {},
                            this,
                            changeQuickRedirect,
                            false,
                            17358,
                            new Class[] {},
                            void.class);
        } else if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy; rows change only after a notify call on the adapter.
     */
    public List<Item> getItems() {
        return mDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy
                .isSupport(
                        new Object[] { parent, new Integer(viewType) },
                        this,
                        changeQuickRedirect,
                        false,
                        17359,
                        new Class[] { ViewGroup.class, int.class },
                        ViewHolder.class)) {
            return (ViewHolder) PatchProxy
                    .accessDispatch(
                            new Object[] { parent, new Integer(viewType) },
                            this,
                            changeQuickRedirect,
                            false,
                            17359,
                            new Class[] { ViewGroup.class, int.class },
                            ViewHolder.class);
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the layout's root params are resolved against it.
            View convertView = mLayoutInflater.inflate(R.layout.publish_rec_location_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (PatchProxy
                .isSupport(
                        new Object[] { holder, new Integer(position) },
                        this,
                        changeQuickRedirect,
                        false,
                        17360,
                        new Class[] { ViewHolder.class, int.class },
                        void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] { holder, new Integer(position) },
                            this,
                            changeQuickRedirect,
                            false,
                            17360,
                            new Class[] { ViewHolder.class, int.class },
                            void.class);
        } else if (mDataList != null) {
            // position lies in 0..getItemCount()-1, which here equals the list size. A null entry
            // skips binding, leaving the holder's views as they were last bound.
            final Item mItem = mDataList.get(position);
            if (mItem != null) {
                String name = mItem.name;
                // TextUtils.isEmpty is true for null as well as an empty string, so a null name is
                // shown as empty text.
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                holder.tvLocation.setText(name);
                // Example with three items: positions 0 and 1 take the else branch, and position 2
                // gets the icon, the grey text and the hidden divider.
                if (position == mDataList.size() - 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.publish_send_icon_search_small);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; with no bounds the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tvLocation.setCompoundDrawables(drawable, null, null, null);
                    holder.tvLocation.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA_100));
                    holder.ivDivider.setVisibility(View.GONE);
                } else {
                    // Holders are recycled, so every setting the last-row branch changes is reset
                    // here. Without this reset, a holder that once showed the last row would keep
                    // the icon, the grey text and the hidden divider.
                    holder.tvLocation.setCompoundDrawables(null, null, null, null);
                    holder.ivDivider.setVisibility(View.VISIBLE);
                    holder.tvLocation.setTextColor(mContext.getResources().getColor(R.color.dcolor_333333_100));
                }
                // A new listener is attached on each bind, replacing the one from the holder's
                // previous binding; only the text view takes the tap.
                holder.tvLocation.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Reports the position captured when this row was bound; with no listener set,
                    // the tap is ignored.
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy
                                .isSupport(
                                        new Object[] { v },
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        17362,
                                        new Class[] { View.class },
                                        void.class)) {
                            PatchProxy
                                    .accessDispatch(
                                            new Object[] { v },
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            17362,
                                            new Class[] { View.class },
                                            void.class);
                        } else if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy
                .isSupport(new Object[] {}, this, changeQuickRedirect, false, 17361, new Class[] {}, int.class)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17361, new Class[] {}, int.class);
        } else {
            // A null list counts as zero rows, so RecyclerView shows nothing instead of failing.
            return mDataList != null ? mDataList.size() : 0;
        }
    }

    /**
     * Looks up the two child views once per inflated row, so binding never searches the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLocation;
        public View ivDivider;

        public ViewHolder(View convertView) {
            super(convertView);
            tvLocation = (TextView) convertView.findViewById(R.id.tv_publish_rec_location);
            ivDivider = convertView.findViewById(R.id.iv_publish_rec_location_divider);
        }
    }

    /**
     * Receives the adapter position of the tapped row, which indexes the list from getItems.
     */
    public static interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * One row of data; onBindViewHolder reads only name.
     */
    public static class Item {
        public String name;
    }
}
