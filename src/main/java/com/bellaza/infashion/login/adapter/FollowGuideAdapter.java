/*
 * Drives a RecyclerView of recommended accounts. The list has an inflated header, an empty 90dp
 * footer and one row layout per item. addItems replaces the backing list. Tapping a row's select
 * area flips that item's isWatch, refreshes the list and passes hasRest() to the optional
 * listener. getSelectUids and getUnSelectUids split the items on isWatch into comma-separated id
 * strings. Items whose isWatch is false appear as selected and are returned by getSelectUids.
 */
package com.bellaza.infashion.login.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.BeanRecWatch;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.login.widget.GridCell;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FollowGuideAdapter extends RecyclerViewAdapterWithHeaderFooter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * addAll copies only references, so toggling isWatch in a row changes the same objects the
     * caller passed to addItems.
     */
    private List<BeanRecWatch.BeanRecItem> mLists = new ArrayList<>();
    /**
     * May be null; the click handler checks for that before calling it.
     */
    private OnItemClickListener mListener;

    public FollowGuideAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Replaces all items, not appends, and rebinds the whole list; lists must not be null, since
     * addAll would throw after the old items were cleared.
     */
    public void addItems(List<BeanRecWatch.BeanRecItem> lists) {
        if (PatchProxy.isSupport(new Object[]{lists}, this, changeQuickRedirect, false, 14393, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lists}, this, changeQuickRedirect, false, 14393, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mLists.clear();
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14394, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14394, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_header_follow, parent, false);
        HeaderViewHolder viewHolder = new HeaderViewHolder(view);
        return viewHolder;
    }

    /**
     * The header is static, so there is nothing to bind.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14395, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14395, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // The footer is a childless FrameLayout used as bottom spacing. Its MATCH_PARENT height is
        // replaced by 90dp converted to pixels, while the width stays MATCH_PARENT.
        FrameLayout view = new FrameLayout(mActivity);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flParams.height = DisplayUtil.dip2px(mActivity, 90);
        view.setLayoutParams(flParams);

        FooterViewHolder footerViewHolder = new FooterViewHolder(view);
        return footerViewHolder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14396, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14396, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_basic_follow, parent, false);
        BasicViewHolder basicViewHolder = new BasicViewHolder(view);
        return basicViewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 14397, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 14397, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        BasicViewHolder basicViewHolder = (BasicViewHolder) holder;
        // position is used directly as an index into mLists, so it must lie between 0 and
        // getBasicItemCount() - 1.
        final BeanRecWatch.BeanRecItem item = mLists.get(position);

        basicViewHolder.mGcView.setData(item.record);
        basicViewHolder.mHvAvatar.setHeadIcon(item.avatar);
        basicViewHolder.mHvAvatar.setVipIcon(item.verify_type);
        // Rows are recycled, so each branch must set the text; otherwise a previous item's name or
        // description would stay visible.
        if (!TextUtils.isEmpty(item.name)) {
            String limitName = EditTextUtil.StringLimit(item.name, 26);
            basicViewHolder.mTvName.setText(limitName);
        } else {
            basicViewHolder.mTvName.setText("");
        }
        if (!TextUtils.isEmpty(item.verified_reason)) {
            String limitIntro = EditTextUtil.StringLimit(item.verified_reason, 40);
            basicViewHolder.mTvDesc.setText(limitIntro);
        } else {
            basicViewHolder.mTvDesc.setText(" ");
        }
        // The selected state is the inverse of isWatch: an item with isWatch false is drawn as
        // selected.
        basicViewHolder.mIvSelect.setSelected(item.isWatch ? false : true);
        // A new listener is set on every bind and captures the final item, so a recycled row
        // always toggles the item currently bound to it.
        basicViewHolder.mLlSelect.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14402, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14402, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                item.isWatch = item.isWatch ? false : true;
                // notifyDataSetChanged rebinds every row so the icon shows the new state.
                // hasRest() runs only after the toggle, so the listener sees the updated state.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(hasRest());
                }
            }
        });
    }

    /**
     * Returns true as soon as one item has isWatch false, and false for an empty list. For
     * example, states [true, false] give true and [true, true] give false.
     */
    public boolean hasRest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14398, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14398, new Class[0], Boolean.TYPE);
        }
        boolean hasRest = false;
        if (mLists == null || mLists.size() == 0) {
            return hasRest;
        }
        for (int i = 0; i < mLists.size(); i++) {
            BeanRecWatch.BeanRecItem item = mLists.get(i);
            if (!item.isWatch) {
                return true;
            }
        }
        return hasRest;
    }

    /**
     * Joins the ids of items with isWatch false, adding a comma only before items after the first,
     * and returns "" when the list is empty. For example, ids 5, 7 and 9 with isWatch false, true,
     * false give "5,9".
     */
    public String getSelectUids() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14399, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14399, new Class[0], String.class);
        }
        if (mLists == null || mLists.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mLists.size(); i++) {
            BeanRecWatch.BeanRecItem item = mLists.get(i);
            if (!item.isWatch) {
                if (sb.toString().isEmpty()) {
                    sb.append(item.id);
                } else {
                    sb.append(",").append(item.id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Complement of getSelectUids: joins the ids of items with isWatch true. With the same example
     * it returns "7", so between them the two strings cover every item exactly once.
     */
    public String getUnSelectUids() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14400, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14400, new Class[0], String.class);
        }
        if (mLists == null || mLists.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mLists.size(); i++) {
            BeanRecWatch.BeanRecItem item = mLists.get(i);
            if (item.isWatch) {
                if (sb.toString().isEmpty()) {
                    sb.append(item.id);
                } else {
                    sb.append(",").append(item.id);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14401, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14401, new Class[0], Integer.TYPE);
        }
        // Counts only the data rows; header and footer are not included here.
        return mLists.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per holder so binding does not repeat findViewById.
     */
    public static class BasicViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private HeadView mHvAvatar;
        private GridCell mGcView;
        private TextView mTvName;
        private TextView mTvDesc;
        private ImageView mIvSelect;
        private LinearLayout mLlSelect;

        public BasicViewHolder(View itemView) {
            super(itemView);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_follow_guide_avatar);
            mGcView = (GridCell) itemView.findViewById(R.id.gc_follow_guide);
            mTvName = (TextView) itemView.findViewById(R.id.tv_follow_guide_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_follow_guide_desc);
            mIvSelect = (ImageView) itemView.findViewById(R.id.iv_follow_guide);
            mLlSelect = (LinearLayout) itemView.findViewById(R.id.ll_follow_guide);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The argument passed is the result of hasRest(), not the clicked item's isWatch value,
     * despite the parameter name.
     */
    public interface OnItemClickListener {
        void onClick(boolean isWatch);
    }
}
