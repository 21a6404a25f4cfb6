/*
 * Supplies a RecyclerView with rounded label images, one per BeanDataLable entry, held in the
 * adapter's own list. Callers replace that list with resetDatas or append to it with addDatas, and
 * each of these refreshes the whole view with notifyDataSetChanged. Each bound row loads its
 * entry's pic through ImageLoaderHelper with one shared rounded-corner config. If a click listener
 * has been set, a tap on a row is first recorded by VdsAgent and then passed on with the position
 * captured at bind time.
 */
package com.bellaza.infashion.module.square.adapter.a210;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.bellaza.infashion.module.square.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LabelRecyclerAdapter extends RecyclerView.Adapter<LabelRecyclerAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to create the inflater and to convert the corner radius from dp to pixels.
     */
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter; input lists are copied into it rather than kept.
     */
    private List<BeanDataLable> mDatas = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Built once in the constructor with a 6 dp corner radius and reused for every image load.
     */
    private CommonImageLoaderConfig mConfig;

    /**
     * Receives the tapped row's item view and the position that row had when it was last bound.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Rows read the listener when they bind, so rows bound before this call get no listener until
     * they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public LabelRecyclerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(CommonUtils.dip2px(mContext,6));
    }

    public void resetDatas(List<BeanDataLable> resetDatas) {
        if (PatchProxy.isSupport(new Object[]{resetDatas}, this, changeQuickRedirect, false, 16418, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resetDatas}, this, changeQuickRedirect, false, 16418, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing first makes this a full replacement, so an empty input leaves the adapter
            // with no rows.
            mDatas.clear();
            mDatas.addAll(resetDatas);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<BeanDataLable> addDatas) {
        if (PatchProxy.isSupport(new Object[]{addDatas}, this, changeQuickRedirect, false, 16419, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addDatas}, this, changeQuickRedirect, false, 16419, new Class[]{List.class}, Void.TYPE);
        } else {
            // Appends after the existing entries, so new rows take positions starting at the old
            // size.
            mDatas.addAll(addDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the internal list itself, so changes made through it are not followed by a notify
     * call.
     */
    public List<BeanDataLable> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16420, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16420, new Class[0], Integer.TYPE)).intValue();
        }
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 16421, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 16421, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still supplies the layout params.
        View convertView = mInflater.inflate(R.layout.item_of_recycler_label, parent, false);
        BeanDataLable mData = mDatas.get(position);
        FontUtil.apply(convertView);
        ViewHolder viewHolder = new ViewHolder (convertView);
        viewHolder.m_img = (CommonAsyncImageView) convertView.findViewById(R.id.iv_banner);
        ImageLoaderHelper.loadImage(viewHolder.m_img, mData.pic, mConfig);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16422, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 16422, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final BeanDataLable mData = mDatas.get(position);
        // The image is loaded again on each bind, so a recycled holder shows the entry that is now
        // at this position.
        ImageLoaderHelper.loadImage(viewHolder.m_img, mData.pic, mConfig);
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16423, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16423, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Uses the position captured by this bind; after a data change,
                    // notifyDataSetChanged rebinds the rows and refreshes it.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by onCreateViewHolder right after the holder is constructed, not by the constructor.
         */
        CommonAsyncImageView m_img;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
