/*
 * Feeds one horizontal strip of photos inside a tag row, made of a photo list, a header built from
 * a HeaderItem, and a footer. The constructor sets the base adapter's header switch off and its
 * footer switch on. The base adapter then calls the header, footer and basic-item create and bind
 * overrides here, and gets the photo count from getBasicItemCount. Photos arrive through addDatas
 * or resetDatas, each ending in one notifyDataSetChanged. Every bound view gets a click listener
 * that forwards to the single OnSomethingClickListener, and cells also report their photo index.
 * Most methods first ask PatchProxy whether changeQuickRedirect takes the call, and skip their own
 * body when it does.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.square.bean.BeanDataTimeRecPhoto;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareTimeRecRecyclerAdater extends BaseRecyclerAdapterWithHeaderFooter {

    /**
     * Static hook checked by each PatchProxy guard in this class; the method bodies below run only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Photos in display order. onBindBasicItemView and getBasicItemCount index straight into this
     * list, so the positions they use are photo indices.
     */
    private List<BeanDataTimeRecPhoto> mDatas = new ArrayList<>();

    /**
     * Data for the header view; it may stay null, and onBindHeaderView then leaves the header's
     * image and text as inflated.
     */
    private HeaderItem mHeaderItem;

    /**
     * Single receiver for all three kinds of click; it is checked for null when the click happens,
     * so a missing listener makes clicks do nothing.
     */
    private OnSomethingClickListener mOnSomethingClickListener;

    public SquareTimeRecRecyclerAdater(Context context) {
        super(context);
        // Sets the header switch off and the footer switch on before any data is added or bound.
        setIsUserHeader(false);
        setIsUserFooter(true);
    }

    /**
     * Stores the header data without notifying; it is read on the next header bind, so the list
     * adapter sets it before attaching this adapter.
     */
    public void setHeaderItem(HeaderItem headerItem) {
        mHeaderItem = headerItem;
    }

    public void setOnSomethingClickListener(OnSomethingClickListener l) {
        mOnSomethingClickListener = l;
    }

    /**
     * Appends photos after the existing ones and redraws everything; the argument must not be
     * null, since addAll runs on it directly.
     */
    public void addDatas(List<BeanDataTimeRecPhoto> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16395, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16395, new Class[]{List.class}, void.class);
        } else {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and then reuses addDatas, so a replace costs a single notifyDataSetChanged; an empty
     * list leaves no photos.
     */
    public void resetDatas(List<BeanDataTimeRecPhoto> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16396, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16396, new Class[]{List.class}, void.class);
        } else {
            mDatas.clear();
            addDatas(datas);
        }
    }

    /**
     * Returns the live list, not a copy; the list adapter reads from it by photo index when a cell
     * is clicked.
     */
    public List<BeanDataTimeRecPhoto> getDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16397, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16397, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // FontUtil.apply runs on the freshly inflated header, as it does on the footer and cell
        // layouts below.
        View view = mLayoutInflater.inflate(R.layout.square_item_of_recycler_time_rec_cell_header, parent, false);
        FontUtil.apply(view);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16398, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16398, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
        } else {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            // Without a HeaderItem the image and text are left untouched, but the click listener
            // below is still attached.
            if (mHeaderItem != null) {
                GlideApp.with(mContext).load(mHeaderItem.mUrl).centerCrop().into(vh.mIvCover);
                // The text is mInfo followed by the square_join_people string, so an mInfo of "12"
                // shows "12" and then that text.
                vh.mTvInfo.setText(mHeaderItem.mInfo + mContext.getString(R.string.square_join_people));
            }
            // Each bind sets a new listener, replacing any earlier one on this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Each click is reported to VdsAgent before the PatchProxy check and the
                    // listener call.
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16404, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16404, new Class[]{View.class}, void.class);
                    } else if (mOnSomethingClickListener != null) {
                        mOnSomethingClickListener.onHeaderViewClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16399, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16399, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        View view = mLayoutInflater.inflate(R.layout.square_item_of_recycler_time_rec_cell_footer, parent, false);
        FontUtil.apply(view);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16400, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16400, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
        } else {
            // The footer binds no data, and its whole item view is the click target.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16405, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16405, new Class[]{View.class}, void.class);
                    } else if (mOnSomethingClickListener != null) {
                        mOnSomethingClickListener.onFooterViewClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16401, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16401, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // viewType is not read, so every photo cell gets the same layout.
        View view = mLayoutInflater.inflate(R.layout.square_item_of_recycler_time_rec_cell, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16402, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16402, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
        } else {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // position is the photo index into mDatas, the same index later reported through
            // onItemClick.
            BeanDataTimeRecPhoto data = mDatas.get(position);
            // Only the cover image is bound; Glide loads pic into it center-cropped.
            GlideApp.with(mContext).load(data.pic).centerCrop().into(vh.mIvCover);
            // The listener captures this bind's position. addDatas and resetDatas both notify,
            // which rebinds the cells, so the captured index follows the list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16406, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16406, new Class[]{View.class}, void.class);
                    } else if (mOnSomethingClickListener != null) {
                        mOnSomethingClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts photos only; the header and footer are not part of this number.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16403, new Class[0], int.class) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16403, new Class[0], int.class)).intValue() : mDatas.size();
    }

    /**
     * Holds a tag's id, cover url and joined count as strings; onBindHeaderView reads mUrl and
     * mInfo.
     */
    public static class HeaderItem {
        public String mId;
        public String mUrl;
        public String mInfo;

        public HeaderItem(String id, String url, String info) {
            mId = id;
            mUrl = url;
            mInfo = info;
        }
    }

    /**
     * Click callbacks for the strip; onItemClick receives the photo index captured in
     * onBindBasicItemView.
     */
    public interface OnSomethingClickListener {
        void onHeaderViewClick();
        void onItemClick(int position);
        void onFooterViewClick();
    }

    /**
     * Looks up the cell's image and two text views once per inflated cell; the bind step sets only
     * the image.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvCover;
        public final TextView mTvLike;
        public final TextView mTvDistance;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.img);
            mTvLike = (TextView) itemView.findViewById(R.id.tv_info);
            mTvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Looks up the header's cover image and info text once per inflated header.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvCover;
        public final TextView mTvInfo;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.img);
            mTvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }

    /**
     * The footer needs no child views, so this holder only wraps the item view.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
