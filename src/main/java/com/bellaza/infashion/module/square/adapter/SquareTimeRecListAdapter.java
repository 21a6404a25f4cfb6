/*
 * Shows a vertical list of tags, each row carrying a cover image, a joined-people count and a
 * horizontal strip of that tag's photos. Callers fill the backing list through addData, addDatas,
 * resetDatas or clear, and each of these ends with notifyDataSetChanged. getView reuses row views
 * through a ViewHolder kept as the view's tag, then hands each row to bindData. bindData builds a
 * fresh SquareTimeRecRecyclerAdater for the strip and routes clicks on the row's cover, the
 * strip's cells and the strip's footer to one OnSomeItemClickListener, with the row position
 * attached. Most methods first ask PatchProxy whether changeQuickRedirect takes the call, and skip
 * their own body when it does.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBaseAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataTimeRecPhoto;
import com.bellaza.infashion.module.square.bean.BeanDataTimeRecTag;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

// 时刻列表

public class SquareTimeRecListAdapter extends SquareBaseAdapter {

    /**
     * Static hook read by every PatchProxy guard in this class; the method bodies below run only
     * when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String LOG_TAG = "SquareTimeRecListAdapter";

    /**
     * Backing rows, one per tag, which getCount, getItem and getView all index into; the list view
     * sees a change only after notifyDataSetChanged, which the mutators below call.
     */
    private List<BeanDataTimeRecTag> mDatas = new ArrayList<>();

    /**
     * Single receiver for cover, cell and footer clicks from every row. It is read when the click
     * happens, so it can be set or replaced after rows are bound, and while it is null clicks do
     * nothing.
     */
    private OnSomeItemClickListener mOnSomeItemClickListener;

    interface OnSomeHorizontalElementClickListener {
    }

    public SquareTimeRecListAdapter(Context context) {
        super(context);
    }

    public void setOnSomeItemClickListener(OnSomeItemClickListener l) {
        mOnSomeItemClickListener = l;
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it bypass
     * notifyDataSetChanged.
     */
    public List<BeanDataTimeRecTag> getDatas() {
        return mDatas;
    }

    /**
     * Appends one tag at the end and redraws the whole list.
     */
    public void addData(BeanDataTimeRecTag data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16384, new Class[]{BeanDataTimeRecTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16384, new Class[]{BeanDataTimeRecTag.class}, void.class);
        } else {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends all given tags in their order; the argument must not be null, since addAll is called
     * on it directly.
     */
    public void addDatas(List<BeanDataTimeRecTag> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16385, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16385, new Class[]{List.class}, void.class);
        } else {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents with clear, then addAll, then a single notify, so the list view never
     * redraws the empty state in between.
     */
    public void resetDatas(List<BeanDataTimeRecTag> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16386, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16386, new Class[]{List.class}, void.class);
        } else {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows; getCount then returns 0 and the list shows nothing.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16387, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16387, new Class[0], void.class);
        } else {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16388, new Class[0], int.class) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16388, new Class[0], int.class)).intValue() : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the tag at position; a position outside the list makes List.get throw.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16389, new Class[]{Integer.TYPE}, Object.class) ? ((Object)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16389, new Class[]{Integer.TYPE}, Object.class)) : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so a row's id shifts when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When PatchProxy takes the call, the View it returns is used and nothing is inflated
        // here.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16390, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16390, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        final BeanDataTimeRecTag data = mDatas.get(position);
        ViewHolder vh;
        // Inflates only when the list view offers no recycled row. FontUtil.apply runs once per
        // inflated view, and the ViewHolder is stored as the tag so recycled rows skip both
        // inflation and the recycler lookup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.square_item_of_list_time_rec, parent, false);
            FontUtil.apply(convertView);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // A recycled row always carries a ViewHolder, because every row view first comes from
            // the inflate branch above.
            vh = (ViewHolder) convertView.getTag();
        }
        bindData(vh, data, position);
        return convertView;
    }

    private void bindData(final ViewHolder vh, final BeanDataTimeRecTag data, final int pos) {
        if (PatchProxy.isSupport(new Object[]{vh, data, new Integer(pos)}, this, changeQuickRedirect, false, 16391, new Class[]{ViewHolder.class, BeanDataTimeRecTag.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{vh, data, new Integer(pos)}, this, changeQuickRedirect, false, 16391, new Class[]{ViewHolder.class, BeanDataTimeRecTag.class, Integer.TYPE}, void.class);
        } else {
            // Each bind gives the row's RecyclerView a new horizontal LinearLayoutManager and,
            // below, a new adapter, so nothing from the tag previously shown in a recycled row
            // carries over.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vh.mRecycler.setLayoutManager(layoutManager);
            // The cover and count views are looked up on every bind rather than held in the
            // ViewHolder.
            ImageView imageView = (ImageView) vh.mItemView.findViewById(R.id.img);
            TextView tvInfo = (TextView) vh.mItemView.findViewById(R.id.tv_info);
            GlideApp.with(mContext).load(data.cover).centerCrop().into(imageView);
            // The count text is join_count followed by the square_join_people string; a count of
            // "12" shows "12" and then that text.
            tvInfo.setText(data.join_count + mContext.getString(R.string.square_join_people));
            // A new listener replaces the old one on every bind, so a click always reports this
            // bind's pos and data.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Each click is reported to VdsAgent before the PatchProxy check and the
                    // listener call.
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16392, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16392, new Class[]{View.class}, void.class);
                    } else if (mOnSomeItemClickListener != null) {
                        mOnSomeItemClickListener.onHeaderClick(pos, data);
                    }
                }
            });
            final SquareTimeRecRecyclerAdater adapter = new SquareTimeRecRecyclerAdater(mContext);
            // The header item repeats the tag id, cover and count, but the inner adapter's
            // constructor calls setIsUserHeader(false); the cover the user taps in this row is the
            // row's own img view set above.
            adapter.setHeaderItem(new SquareTimeRecRecyclerAdater.HeaderItem(data.tag_id, data.cover, data.join_count));
            // A tag without photo_info still gets an adapter, one with no photos.
            if (data.photo_info != null) {
                adapter.addDatas(data.photo_info);
            }
            vh.mRecycler.setAdapter(adapter);
            adapter.setOnSomethingClickListener(new SquareTimeRecRecyclerAdater.OnSomethingClickListener() {
                // Header clicks from the inner strip are ignored; cover clicks for the row come
                // from the img listener above.
                @Override
                public void onHeaderViewClick() {
                }

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16393, new Class[]{Integer.TYPE}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16393, new Class[]{Integer.TYPE}, void.class);
                    } else if (mOnSomeItemClickListener != null) {
                        // childPos is the photo's index in the inner adapter's list and parentPos
                        // is this row's index; tapping the third photo of the second row reports
                        // that photo with 1 and 2.
                        mOnSomeItemClickListener.onCellClick(adapter.getDatas().get(position), pos, position);
                    }
                }

                @Override
                public void onFooterViewClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16394, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16394, new Class[0], void.class);
                    } else if (mOnSomeItemClickListener != null) {
                        // The strip's footer reports only the row position.
                        mOnSomeItemClickListener.onFooterClick(pos);
                    }
                }
            });
        }
    }

    /**
     * Caches the row's RecyclerView so recycled rows skip that lookup; mItemView is the row root
     * used for the per-bind lookups.
     */
    private class ViewHolder {
        public final RecyclerView mRecycler;
        public final View mItemView;

        public ViewHolder(View view) {
            mItemView = view;
            mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        }
    }

    /**
     * Every callback carries the outer row position; onCellClick also carries the photo's index
     * within that row's strip.
     */
    public interface OnSomeItemClickListener {
        // 点击事件
        void onHeaderClick(int pos, BeanDataTimeRecTag tag);

        void onCellClick(BeanDataTimeRecPhoto photo, int parentPos, int childPos);

        void onFooterClick(int pos);
    }
}
