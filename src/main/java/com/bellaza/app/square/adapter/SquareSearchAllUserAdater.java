/*
 * Shows user search results as a RecyclerView list with header and footer rows turned off. Callers
 * fill the shared users list through resetDatas or addDatas, and both end in notifyDataSetChanged
 * so the list redraws. getBasicItemCount reports that list's size, and onBindBasicItemView reads
 * the same index from it. Each row shows a name, a number label, an avatar and a verify badge. A
 * tap opens a tag screen through LauncherFacade.TAG or a diary screen through
 * LauncherFacade.DIARY, depending on the user's brand flag, and then logs a click event.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 搜索好友
 */

public class SquareSearchAllUserAdater extends BaseRecyclerAdapterWithHeaderFooter {

    /**
     * Hot-patch redirect shared by the methods below: when PatchProxy reports a patch for a
     * method's id, the patch runs in place of that method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The adapter owns this list, and getDatas hands out this same live instance, so callers who
     * edit it directly must notify the adapter themselves.
     */
    private List<BeanSearchAll.BeanUser> users = new ArrayList<BeanSearchAll.BeanUser>();
    private OnSomethingClickListener clickListener;

    public SquareSearchAllUserAdater(Context context) {
        super(context);
        // Header and footer rows are switched off, matching the header and footer callbacks below,
        // which build nothing.
        setIsUserHeader(false);
        setIsUserFooter(false);

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }


    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int pos) {

    }

    public void setOnSomethingClickListener(OnSomethingClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Appends after the existing rows rather than replacing them, then refreshes the whole list; a
     * null argument throws from addAll.
     */
    public void addDatas(List<BeanSearchAll.BeanUser> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1629, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1629, new Class[]{List.class}, Void.TYPE);
        } else {
            users.addAll(datas);
            notifyDataSetChanged();

        }
    }
    /**
     * Clears first and then reuses addDatas, so the one notifyDataSetChanged inside it covers both
     * the clear and the refill; an empty list leaves the adapter with no rows.
     */
    public void resetDatas(List<BeanSearchAll.BeanUser> datas){
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1630, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1630, new Class[]{List.class}, Void.TYPE);
        } else {
            users.clear();
              addDatas(datas);

        }
    }

    public List<BeanSearchAll.BeanUser> getDatas() {
        return users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1631, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1631, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // The row is inflated without attaching it to parent, since RecyclerView adds item
            // views itself.
            View view = mLayoutInflater.inflate(R.layout.square_item_of_seach_all_user_cell, parent, false);
            FontUtil.apply(view);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1632, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1632, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Final so the click listener set below captures this row's user rather than whatever
            // the row shows later.
            final BeanSearchAll.BeanUser user = users.get(position);
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // passing null to setText; avatar and verify_type go through the same concatenation.
            viewHolder.mTvName.setText("" + user.name);
            // The number is appended straight after the resource text with no separator added, so
            // number 12 ends the label with "12".
            viewHolder.mTvInNumber.setText(mContext.getString(R.string.square_in_number) + user.number);
            viewHolder.mIvCover.setHeadIcon("" + user.avatar);
            viewHolder.mIvCover.setVipIcon("" + user.verify_type);

            // A fresh listener is set on every bind, replacing the one from the row's previous
            // user, so a recycled row opens the right target.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1634, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1634, new Class[]{View.class}, Void.TYPE);
                    } else {
                        ContentValues values = new ContentValues();
                        // Only the exact string "true" marks a brand, and calling equals on the
                        // literal also tolerates a null flag. A brand user with an empty tag_id
                        // opens nothing, but the event below is still sent with empty values.
                        if ("true".equals(user.is_brand_site)) {
                            if (!TextUtils.isEmpty(user.tag_id)) {
                                LauncherFacade.TAG.launchTag(mContext, user.tag_id);
                                values.put("brand_id", user.tag_id);
                            }
                        } else {
                            // Non-brand users open the diary screen by user id, and values stays
                            // empty, so no brand_id is logged for them.
                            LauncherFacade.DIARY.launchDiary(mContext, user.id, null);
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_client_searchallpage_userclick_30, values);
                    }


                }
            });
        }


    }

    @Override
    public int getBasicItemCount() {
        // The count is the size of users, the same list onBindBasicItemView indexes, so the two
        // stay in step.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1633, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1633, new Class[0], Integer.TYPE)).intValue() : this.users.size();
    }

    /**
     * Looks up the avatar, name and number views once per inflated row, so binds can reuse them
     * without repeated findViewById calls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final HeadView mIvCover;
        public final TextView mTvName;
        public final TextView mTvInNumber;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.mIvCover = (HeadView) itemView.findViewById(R.id.img);
            this.mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.mTvInNumber = (TextView) itemView.findViewById(R.id.tv_in_number);
        }
    }


    public interface OnSomethingClickListener {
        void onItemClick(int position);
    }
}
