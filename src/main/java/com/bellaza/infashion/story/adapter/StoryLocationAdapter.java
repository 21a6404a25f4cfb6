/*
 * A RecyclerView adapter listing location entries. Each row shows a name, an address line that is
 * hidden when empty, and a selected style made of accent-coloured text and a tick icon. Binding
 * takes the style from each entry's isSelected flag. A tap restyles that row at once and passes
 * its position to an optional OnItemClickListener. The entry list is held by reference and
 * supplies the item count.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StoryLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May stay null; taps are then ignored and the row is not restyled.
     */
    private OnItemClickListener mListener;
    /**
     * Kept by reference; its size is the item count.
     */
    private List<BeanBasePublishLocation.BeanDataPublishLocation> mLists;
    private Context mContext;

    public StoryLocationAdapter(Context context, List<BeanBasePublishLocation.BeanDataPublishLocation> lists) {
        mContext = context;
        mLists = lists;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20319, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20319, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.story_item_location, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20320, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20320, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final NormalViewHolder viewHolder = (NormalViewHolder) holder;
        BeanBasePublishLocation.BeanDataPublishLocation locationData = mLists.get(position);

        // An empty name leaves the name view's current text as it is.
        if (!TextUtils.isEmpty(locationData.name)) {
            viewHolder.tvName.setText(locationData.name);
        }
        // The address row is shown only when there is an address; otherwise it is removed from
        // layout with GONE.
        if (!TextUtils.isEmpty(locationData.address)) {
            viewHolder.tvLocationDetail.setText(locationData.address);
            viewHolder.tvLocationDetail.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLocationDetail.setVisibility(View.GONE);
        }
        // Both branches set the colour and the tick, so a recycled row never carries over another
        // entry's selected style.
        if (locationData.isSelected) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.rcolor_333333_100));
            viewHolder.ivSelected.setVisibility(View.GONE);
        }

        // The tap styles only this row's views; isSelected and the other rows stay as they are
        // until they are bound again.
        viewHolder.mRlView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20322, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20322, new Class[]{View.class}, Void.TYPE);
                } else if (mListener != null) {
                    viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                    viewHolder.ivSelected.setVisibility(View.VISIBLE);
                    // The position is the one captured when the row was bound.
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count comes from the entry list's size.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20321, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20321, new Class[0], Integer.TYPE)).intValue() : mLists.size();
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvLocationDetail;
        public ImageView ivSelected;
        public RelativeLayout mRlView;

        public NormalViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_story_publish_location);
            tvLocationDetail = (TextView) view.findViewById(R.id.tv_story_publish_location_detail);
            ivSelected = (ImageView) view.findViewById(R.id.iv_story_publish_location_selected);
            mRlView = (RelativeLayout) view.findViewById(R.id.rl_story_publish_location);
        }
    }

    /**
     * Callback for a tapped row, given its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
