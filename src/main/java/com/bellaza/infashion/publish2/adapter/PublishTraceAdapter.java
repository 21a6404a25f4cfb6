/*
 * Lists trace paster templates on DefaultRecyclerAdapterWithHeaderFooter, with the footer turned
 * on. Each item row shows a thumbnail, a title, a selection marker and download-state icons driven
 * by downloadType. The footer reuses the same layout with a waiting image and no download icons.
 * The selection lives only in mSelectIndex; setSelectIndex does not notify the adapter, so callers
 * must refresh rows themselves. Clicks pass the bound position to the inherited
 * mOnItemClickListener.
 */
package com.bellaza.infashion.publish2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.widget.ArcProgress;
import com.bellaza.infashion.publish2.bean.BeanTracePasterTemplate;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishTraceAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanTracePasterTemplate.BeanTracePaster> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the selected row, where -1 means none. Only onBindBasicItemView reads it, so a
     * change shows once rows rebind.
     */
    private int mSelectIndex = -1;

    public PublishTraceAdapter(Context context) {
        super(context);
        // Turns on the footer, which onCreateFooterViewHolder and onBindFooterView supply.
        setIsUserFooter(true);
    }

    /**
     * Stores the index only and makes no notify call.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Tells whether the row at the given index has id paster_id. An index out of range or a null
     * paster_id gives false. The parameter hides the field of the same name, so the caller's index
     * is checked, not the stored selection.
     */
    public boolean isSelectId(int mSelectIndex, String paster_id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mSelectIndex), paster_id}, this, changeQuickRedirect, false, 18151, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(mSelectIndex), paster_id}, this, changeQuickRedirect, false, 18151, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        }
        if (mSelectIndex < 0 || mSelectIndex >= mDatas.size()) {
            return false;
        }
        BeanTracePasterTemplate.BeanTracePaster bean = mDatas.get(mSelectIndex);
        if (paster_id != null && paster_id.equals(bean.id)) {
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewTyre) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewTyre)}, this, changeQuickRedirect, false, 18152, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewTyre)}, this, changeQuickRedirect, false, 18152, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The footer inflates the same item_publish_trace layout as the items, so onBindFooterView
        // can cast it to TraceVH.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_trace, parent, false);
        return new TraceVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18153, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18153, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_trace, parent, false);
        return new TraceVH(view);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18154, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18154, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BeanTracePasterTemplate.BeanTracePaster item = getItem(position);
        TraceVH vh = (TraceVH) viewHolder;
        // Both branches set visibility because holders are recycled and may still show another
        // row's marker.
        if (mSelectIndex == position) {
            vh.selected.setVisibility(View.VISIBLE);
        } else {
            vh.selected.setVisibility(View.GONE);
        }
        // downloadType: 0 not downloaded, 1 downloading, 2 downloaded, 3 failed
        if (item.downloadType == 0) {
            // Each branch sets all three icons because a recycled holder may carry icons from
            // another state. A downloadType outside 0 to 3 leaves the icons as they were.
            vh.download.setVisibility(View.VISIBLE);
            vh.reload.setVisibility(View.GONE);
            vh.progress.setVisibility(View.GONE);
        } else if (item.downloadType == 1) {
            vh.progress.setVisibility(View.VISIBLE);
            vh.download.setVisibility(View.GONE);
            vh.reload.setVisibility(View.GONE);
        } else if (item.downloadType == 2) {
            vh.download.setVisibility(View.GONE);
            vh.progress.setVisibility(View.GONE);
            vh.reload.setVisibility(View.GONE);
        } else if (item.downloadType == 3) {
            vh.reload.setVisibility(View.VISIBLE);
            vh.download.setVisibility(View.GONE);
            vh.progress.setVisibility(View.GONE);
        }
        // An empty title is set to "" so a recycled view doesn't keep the previous row's text.
        if (!TextUtils.isEmpty(item.title)) {
            vh.title.setText(item.title);
        } else {
            vh.title.setText("");
        }
        // Loads the template icon, center-cropped, into the background image.
        GlideApp.with(mContext).load(item.icon).centerCrop().into(vh.background);
        // The listener captures this bind's position; if no listener is set, the click does
        // nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18156, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18156, new Class[]{View.class}, Void.TYPE);
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18155, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 18155, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Hides only the download and reload icons; progress, selected and title are not touched
        // here. The waiting drawable is loaded at a fixed size of 240 by 156.
        TraceVH vh = (TraceVH) viewHolder;
        vh.reload.setVisibility(View.GONE);
        vh.download.setVisibility(View.GONE);
        GlideApp.with(mContext).load(R.drawable.publish_waiting_for).override(240, 156).into(vh.background);
    }

    /**
     * Holds the views of item_publish_trace and is used for both item rows and the footer. As an
     * inner class, each holder keeps a reference to its adapter.
     */
    public class TraceVH extends RecyclerView.ViewHolder {

        public ImageView background;
        public View selected;
        public ArcProgress progress;
        public TextView title;
        public ImageView download;
        public ImageView reload;

        public TraceVH(View view) {
            super(view);
            background = (ImageView) view.findViewById(R.id.background);
            selected = view.findViewById(R.id.selected);
            progress = (ArcProgress) view.findViewById(R.id.progress);
            title = (TextView) view.findViewById(R.id.tv_brush_title);
            download = (ImageView) view.findViewById(R.id.iv_brush_download);
            reload = (ImageView) view.findViewById(R.id.iv_brush_reload);
        }
    }

}
