/*
 * Shows the publish tools as rows, each with an icon and a name from a Bean_Tool, and keeps one
 * selected position. Positions 4 and 1 are fixed guide slots. Position 4 shows a "new" badge while
 * the guide flag firstArtTextShow is set. Position 1 shows a dot while pasterTipEnable is set, or
 * else while a flag in SpStore is true. A click clears and saves that position's guide flag, calls
 * setSelection to redraw every row, and then passes the click to the registered listener.
 */
package com.bellaza.infashion.publish.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.bean.local.Bean_Tool;

import java.util.List;

public class PublishToolbarAdapter extends RecyclerView.Adapter<PublishToolbarAdapter.ViewHolder> {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private Resources mResources;
    private List<Bean_Tool> mItems;
    /**
     * -1 means no tool is selected. setSelection replaces it and redraws all rows.
     */
    private int mSelected = -1;

    public PublishToolbarAdapter(Activity activity, List<Bean_Tool> list) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mResources = mActivity.getResources();
        mItems = list;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public void setSelection(int position) {
        this.mSelected = position;
        // A full refresh rebinds every row, which also recomputes the badges after a click has
        // cleared a guide flag.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public PublishToolbarAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.publish_core_item_publish_toolbar, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PublishToolbarAdapter.ViewHolder viewHolder, final int position) {
        final Bean_Tool bean = mItems.get(position);
        viewHolder.mIvIcon.setImageResource(bean.toolIcon);
        viewHolder.mTvName.setText(bean.toolName);

        // Both badges are reset first because views are recycled. Only positions 4 and 1 can turn
        // one back on.
        viewHolder.mIvIconTipNew.setVisibility(View.GONE);
        viewHolder.mIvIconTipDot.setVisibility(View.GONE);
        if (position == 4) {
            if (LoginPrefs.getInstance(mActivity).getAppGuideData().firstArtTextShow) {
                viewHolder.mIvIconTipNew.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvIconTipNew.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (LoginPrefs.getInstance(mActivity).getAppGuideData().pasterTipEnable) {
                viewHolder.mIvIconTipDot.setVisibility(View.VISIBLE);
            } else {
                // Fallback for position 1: once pasterTipEnable is false, the dot depends on the
                // boolean "has_new_play_favourite_add" in store "add_new_play_favourite", which
                // defaults to false.
                boolean sp_new_play_favourite = new SpStore(mActivity.getApplicationContext(), "add_new_play_favourite").getBoolean("has_new_play_favourite_add", false);
                if (sp_new_play_favourite) {
                    viewHolder.mIvIconTipDot.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mIvIconTipDot.setVisibility(View.GONE);
                }
            }
        }


        // Without a listener, rows get no click handler from this bind. A click then neither
        // clears guide flags nor changes the selection.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared and saved before setSelection so that the refresh binds
                    // the row without its badge. At position 1 the dot can still return if the
                    // SpStore flag is true.
                    if (position == 4) {
                        LoginPrefs.getInstance(mActivity).getAppGuideData().firstArtTextShow = false;
                        LoginPrefs.getInstance(mActivity).saveGuideDataToSp();
                    } else if (position == 1) {
                        LoginPrefs.getInstance(mActivity).getAppGuideData().pasterTipEnable = false;
                        LoginPrefs.getInstance(mActivity).saveGuideDataToSp();
                    }
                    setSelection(position);
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }


    /**
     * Holds the four views of a row, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mIvIcon;
        public final TextView mTvName;
        public final ImageView mIvIconTipNew, mIvIconTipDot;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.tv_publish_tool_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_publish_tool_name);
            mIvIconTipNew = (ImageView) itemView.findViewById(R.id.iv_publish_tool_tip_icon);
            mIvIconTipDot = (ImageView) itemView.findViewById(R.id.iv_publish_tool_tip_icon_2);
        }
    }
}
