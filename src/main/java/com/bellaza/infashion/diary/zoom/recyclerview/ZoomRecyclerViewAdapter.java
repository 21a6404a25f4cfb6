/*
 * Adapter base that supplies one caller-provided header container and a footer that switches
 * between a loading spinner and a no-more-data message. The useHeader and useFooter overrides turn
 * the header and footer on or off. The header FrameLayout must be handed in with addHeaderView
 * before setHeaderView adds views to it. Each new footer holder is passed to the subclass through
 * setFooterItem. Most methods first ask PatchProxy whether a replacement is registered for them
 * and, if so, dispatch to it and skip their own body.
 */
package com.bellaza.infashion.diary.zoom.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.FontUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ZoomRecyclerViewAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Passed to PatchProxy in every guarded method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mHeaderView;

    /**
     * Despite the name, true shows the loading spinner and false shows the no-more-data text and
     * line; see onBindFooterView.
     */
    private boolean mFooterVisible = true;

    //手动标志控制是否使用header和footer
    private boolean mIsUseHeader = true;
    private boolean mIsUseFooter = true;

    public ZoomRecyclerViewAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Stores the container only; views are added to it later through setHeaderView.
     */
    public void addHeaderView(FrameLayout headerView) {
        mHeaderView = headerView;
    }

    public FrameLayout getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View view) {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // with the same arguments and this body is skipped; the same guard opens the other guarded
        // methods below.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8083, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8083, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Adds a child, so repeated calls stack views in the one container rather than replacing
        // them.
        mHeaderView.addView(view);
    }

    public void setFooterVisiable(boolean footerVisiable) {
        // The boolean argument is boxed as a Byte, 1 or 0, for the patch call.
        if (PatchProxy.isSupport(new Object[]{new Byte(footerVisiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8084, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(footerVisiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8084, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mFooterVisible = footerVisiable;
        // Rebinds all rows so the footer picks up the new state.
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return mIsUseHeader;
    }

    public void setUseHeader(boolean useHeader) {
        // Unlike setFooterVisiable, neither this nor setmIsUseFooter calls notifyDataSetChanged.
        mIsUseHeader = useHeader;
    }

    @Override
    public boolean useFooter() {
        return mIsUseFooter;
    }

    public void setmIsUseFooter(boolean useFooter) {
        mIsUseFooter = useFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8085, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8085, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Wraps the one stored container rather than inflating a new view, so every header holder
        // shares mHeaderView.
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8086, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8086, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only forces the header visible; its content is whatever setHeaderView added.
        if (holder.itemView != null) {
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8087, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8087, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated without attaching to parent; the RecyclerView attaches it.
        View footer = mInflater.inflate(R.layout.business_waiting, parent, false);
        FooterViewHolder holder = new FooterViewHolder(footer);
        // Lets the subclass adjust each footer holder right after creation, before any bind.
        setFooterItem(holder);
        return holder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8088, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8088, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Assumes the holder came from onCreateFooterViewHolder.
        FooterViewHolder fholder = (FooterViewHolder) holder;
        if (fholder.itemView != null) {
            if (mFooterVisible) {
                fholder.mPbLoading.setVisibility(View.VISIBLE);
                fholder.mTvNoMoreData.setVisibility(View.GONE);
                fholder.mVLine.setVisibility(View.GONE);
            } else {
                fholder.mPbLoading.setVisibility(View.GONE);
                fholder.mTvNoMoreData.setVisibility(View.VISIBLE);
                fholder.mVLine.setVisibility(View.VISIBLE);
            }
        }
    }

    protected abstract void setFooterItem(FooterViewHolder footerViewHolder);

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
            FontUtil.apply(view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Public, unlike the other three views, so code outside this class, such as a subclass's
         * setFooterItem, can reach it.
         */
        public View mLLWaiting;
        private ProgressBar mPbLoading;
        private TextView mTvNoMoreData;
        private View mVLine;

        /**
         * Looks up four views in business_waiting by id; onBindFooterView toggles three of them.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            mLLWaiting = itemView.findViewById(R.id.ll_business_waiting);
            mPbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading_more);
            mTvNoMoreData = (TextView) itemView.findViewById(R.id.tv_no_more_data);
            mVLine = itemView.findViewById(R.id.v_line);
        }
    }
}
