/*
 * Binds a list of admin-user beans to round avatar cells, plus one footer holding an apply button,
 * on top of a base adapter that handles headers and footers. The base class drives the calls:
 * getBasicItemCount sizes the body, onCreateBasicItemViewHolder and onBindBasicItemView build and
 * fill each avatar cell, and the footer pair builds and wires the apply button. Tapping an avatar
 * opens the page for that user's id through LauncherFacade. Tapping the footer button only posts
 * an ApplyManagerEvent on the default EventBus for whichever screen subscribes. Most methods first
 * ask Robust's PatchProxy whether a patched body replaces them, and run that body if so.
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
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.event.ApplyManagerEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 负责人adapter
 */
public class TopicManagerAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * Robust hook that PatchProxy.isSupport consults to decide whether a patched body replaces the
     * local one in each guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's own list, kept by reference rather than copied; it must not be null, because
     * getBasicItemCount calls size() on it.
     */
    private List<BeanDataAdminUser> mItems;

    public TopicManagerAdapter(Context context, List<BeanDataAdminUser> users) {
        super(context);
        mItems = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        // When a patch covers this method, its result is returned in place of the local one; the
        // same numeric key and argument types are passed to both PatchProxy calls.
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 17028, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 17028, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching the row to RecyclerView.
            View view = mInflater.inflate(R.layout.talk_person_adapter_item, parent, false);
            // Done at creation rather than in bind, so it runs once per holder instead of on every
            // rebind while scrolling.
            FontUtil.apply(view);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17025, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17025, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            ItemViewHolder builder = (ItemViewHolder) holder;
            // Indexes mItems directly, so the position passed in must lie within
            // 0..mItems.size()-1.
            final BeanDataAdminUser item = mItems.get(position);

            // Loads the avatar URL into the circle view with no animation, passing the default
            // avatar drawable as the image resource to the helper.
            GlideHelper.loadImageWithoutAnimate(mContext, item.avatar, builder.imageView, R.drawable.bussiness_default_avatar);

            // A new listener replaces the old one on every bind. It captures the final item, so a
            // recycled view opens the user it was last bound to.
            builder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to the GrowingIO agent before the patch check, so
                    // tracking runs even when a patch takes over the handler.
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17030, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17030, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoUserProfilePage(item.id);
                    }
                }
            });

        }
    }

    private void gotoUserProfilePage(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 17026, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 17026, new Class[]{String.class}, Void.TYPE);
        } else {
            // Passes the user id unchanged to the DIARY launcher, together with the adapter's
            // context.
            LauncherFacade.DIARY.launchDiary(mContext, id);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Builds no header holder and skips the PatchProxy check that the other methods use.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getBasicItemCount() {
        // Only avatar rows are counted here; an empty list gives 0 of them.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17027, new Class[0], Integer.TYPE)) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17027, new Class[0], Integer.TYPE)).intValue() : mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 17023, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 17023, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // The footer layout must contain tv_apply_manager, which FooterViewHolder looks up and
            // casts to a TextView.
            View view = mInflater.inflate(R.layout.tag_footerview_topic_manager, parent, false);
            FontUtil.apply(view);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17024, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17024, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            FooterViewHolder builder = (FooterViewHolder) holder;
            // The listener is set again on each footer bind, replacing the previous one, and does
            // not depend on position.
            builder.tvApplyUser.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17029, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17029, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The adapter does not carry out the apply action itself. It posts a fresh
                        // ApplyManagerEvent, and subscribers on the default bus react to it.
                        EventBus.getDefault().post(new ApplyManagerEvent());
                    }
                }
            });
        }
    }

    /**
     * Looks up the avatar view once at creation; the layout must contain iv_avatar as a
     * CircleImageView, or the cast fails.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView imageView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            // Width 3 with opaque white (ARGB 0xffffffff) gives every avatar the same ring.
            imageView.setBorderWidth(3);
            imageView.setBorderColor(0xffffffff);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvApplyUser;
        public FooterViewHolder(View itemView) {
            super(itemView);
            tvApplyUser = (TextView) itemView.findViewById(R.id.tv_apply_manager);
        }
    }

}
