/*
 * Shows a list of tag-user beans as round avatars, each labelled with its zan_count, on the same
 * header and footer base adapter but with neither a header nor a footer built. Data enters only
 * through resetDatas, which replaces the contents of an internal list and refreshes the whole
 * view. getBasicItemCount and onBindBasicItemView then read that list. Tapping an avatar opens the
 * page for that user's id through LauncherFacade. Most methods first let Robust's PatchProxy
 * substitute a patched body.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.module.tag.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagUser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题排行用户的adapter
 */
public class TopicRankingUserAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * Robust hook that PatchProxy.isSupport consults before each guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned list that starts empty, so the count is 0 before the first resetDatas; callers'
     * elements are copied into it and their lists are not kept.
     */
    private List<BeanDataTagUser> mItems = new ArrayList<>();

    public TopicRankingUserAdapter(Context context) {
        super(context);
    }

    /**
     * Clears before adding so that no old rows survive, then notifies after both steps so
     * RecyclerView rebinds against the new contents. A null argument throws from addAll after the
     * list has already been cleared.
     */
    public void resetDatas(List<BeanDataTagUser> datas){
        if(PatchProxy.isSupport(new Object[]{datas},this,changeQuickRedirect,false,17031,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{datas},this,changeQuickRedirect,false,17031,new Class[]{List.class},Void.TYPE);
        }else{
            mItems.clear();
            mItems.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 17032, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 17032, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params; the font is applied once per holder here, not on each bind.
            View view = mInflater.inflate(R.layout.talk_ranking_user_adapter_item, parent, false);
            FontUtil.apply(view);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17033, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17033, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            ItemViewHolder builder = (ItemViewHolder) holder;
            // The position must lie within 0..mItems.size()-1, because it indexes mItems directly.
            final BeanDataTagUser item = mItems.get(position);
            // zan_count is concatenated with 赞, so a count of 12 is shown as 12赞.
            builder.tvZan.setText(item.zan_count+"赞");

            GlideHelper.loadImageWithoutAnimate(mContext, item.avatar, builder.imageView, R.drawable.bussiness_default_avatar);

            // Replaced on every bind; the captured final item makes a recycled view open the user
            // it was last bound to.
            builder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reported to the GrowingIO agent before the patch check, so tracking still
                    // runs when a patch replaces the handler.
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17036, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17036, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoUserProfilePage(item.id);
                    }
                }
            });
        }
    }

    private void gotoUserProfilePage(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 17034, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 17034, new Class[]{String.class}, Void.TYPE);
        } else {
            // Passes the id unchanged, together with the adapter's context, to the DIARY launcher.
            LauncherFacade.DIARY.launchDiary(mContext,id);
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts only avatar rows; before any resetDatas, or after one with an empty list, this is
        // 0.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17035, new Class[0], Integer.TYPE)) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17035, new Class[0], Integer.TYPE)).intValue() : mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // This adapter builds neither header nor footer holders: both create methods return null
        // and both bind methods do nothing.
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
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Looks up both views once at creation; the layout must contain tv_zan and iv_avatar of the
     * cast types.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView imageView;
        public final TextView tvZan;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
            imageView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            // Width 3 with opaque white (ARGB 0xffffffff) rings every avatar identically.
            imageView.setBorderWidth(3);
            imageView.setBorderColor(0xffffffff);
        }
    }
}
