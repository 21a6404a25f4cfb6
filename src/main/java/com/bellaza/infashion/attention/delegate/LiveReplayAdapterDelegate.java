/*
 * Renders a past live broadcast as one card in the attention list: user header, relation label,
 * cover image, title, like count and view count. The outer AttentionAdapter sends items of type 25
 * here. handleLiveReplay fills the holder from the item's user and live_info data, delegating the
 * header and relation label to AttentionBindUtil. A head click opens the user's diary. When
 * live_info is present, a card click opens the live screen by its live id and posts three
 * statistics events carrying that id.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.delegate.util.AttentionBindUtil;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LiveReplayAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Patch redirect used by each method: if PatchProxy.isSupport says it covers the method's
     * numeric id, accessDispatch runs in place of the body and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveReplayAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {

        if (PatchProxy.isSupport(new Object[]{items, position}, this, changeQuickRedirect, false, 7078, new Class[]{List.class, int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{items, position}, this, changeQuickRedirect, false, 7078, new Class[]{List.class, int.class}, boolean.class);
        }
        // Position must index into items; only type 25 is claimed here.
        return items.get(position).type == 25;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7079, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7079, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches the row; parent still supplies
        // layout params for the root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_live_replay, parent, false);
        return new LiveReplayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{items, position, holder, payloads}, this, changeQuickRedirect, false, 7080, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, position, holder, payloads}, this, changeQuickRedirect, false, 7080, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
            return;
        }
        // The cast holds because onCreateViewHolder here only creates LiveReplayHolder.
        handleLiveReplay(mContext, (LiveReplayHolder) holder, items.get(position), position);
    }

    private void handleLiveReplay(final Context context, LiveReplayHolder holder, CardItemData data, int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, data, position}, this, changeQuickRedirect, false, 7081, new Class[]{Context.class, LiveReplayHolder.class, CardItemData.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data, position}, this, changeQuickRedirect, false, 7081, new Class[]{Context.class, LiveReplayHolder.class, CardItemData.class, int.class}, Void.TYPE);
            return;
        }

        // Type-25 cards must carry a BeanItem payload, or this cast throws ClassCastException.
        final BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
        // The listener captures this bind's item and is replaced on every bind, so a recycled
        // holder opens the diary of the user now shown, read from user_info.id at click time.
        holder.head.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7082, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7082, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                LauncherFacade.DIARY.launchDiary(context, item.user_info.id);
            }
        });

        // Header, name and relation label are filled whether or not live_info exists, so these
        // views never keep a previous card's user.
        AttentionBindUtil.setUserHeadIcon(item, holder.head, holder.name);
        AttentionBindUtil.setRelationType(mContext, item, holder.relationType);

        // Without live_info the else branch clears the cover, texts and card click listener. The
        // time visibility then keeps whatever a recycled holder last held.
        if (item.live_info != null) {
            // The colour filter is set before the image loads, so the cover appears tinted by that
            // fixed ARGB value from its first frame.
            holder.ivLiveCover.setColorFilter(Color.parseColor("#66989898"));
            // Loading into the same ImageView replaces any earlier Glide request on it, and the
            // bitmap is scaled with centerCrop to fill the view.
            GlideApp.with(context).asBitmap().load(item.live_info.cover).centerCrop().into(holder.ivLiveCover);

            holder.tvLiveName.setText(item.live_info.title);
            // hot_score and view_count are placed into the format strings from resources, so their
            // wording and number placement come from those strings.
            holder.tvZanCount.setText(String.format(context.getResources().getString(R.string.attention_live_zan), item.live_info.hot_score));
            holder.attentionLiveVisit.setText(String.format(mContext.getString(R.string.friend_text_seen), item.live_info.view_count));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7083, new Class[]{android.view.View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7083, new Class[]{android.view.View.class}, Void.TYPE);
                        return;
                    }
                    // The live id goes under the extra key live_id, and the target activity is
                    // looked up by its route name through Router.
                    Intent intent = new Intent();
                    intent.putExtra("live_id", item.live_info.id);
                    InLauncher.startActivityWithName(context, intent, Router.getActivityClassName("livecam/inlive"));
                    // Three separate events are sent for one click: a plain Umeng event, a posted
                    // event with the id under liveid, and an ALL event with the id under live_id.
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pyy_playbackclick);
                    ContentValues values = new ContentValues();
                    values.put("liveid", item.live_info.id);
                    StatisticsUtil.post(mContext, R.string.um_pyy_playbackclick, values);
                    ContentValues values2 = new ContentValues();
                    values2.put("live_id", item.live_info.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_contentclick_30, values2);
                }


            });


            // Only this branch hides the time row; the else branch leaves its visibility
            // untouched.
            holder.time.setVisibility(View.GONE);
        } else {
            // Clearing the Glide request stops a still-pending load for an earlier card from
            // landing in this view after it is emptied.
            GlideApp.with(context).clear(holder.ivLiveCover);
            holder.ivLiveCover.setImageDrawable(null);
            holder.tvLiveName.setText(null);
            holder.tvZanCount.setText(null);
            holder.attentionLiveVisit.setText(null);
            holder.itemView.setOnClickListener(null);
        }


    }

    /**
     * Caches every view the bind touches, including the user header views filled through
     * AttentionBindUtil.
     */
    private static class LiveReplayHolder extends RecyclerView.ViewHolder {
        public ImageView ivLiveCover;
        public TextView tvLiveName;
        public TextView tvZanCount;
        public HeadView head;
        public TextView name;
        public TextView time;
        public TextView relationType;
        public TextView attentionLiveVisit;

        public LiveReplayHolder(View itemView) {
            super(itemView);
            relationType = itemView.findViewById(R.id.attention_flow_item_relation_type);
            name = itemView.findViewById(R.id.friend_card_item_user_info_name);
            head = itemView.findViewById(R.id.friend_card_item_user_info_head);
            ivLiveCover = (ImageView) itemView.findViewById(R.id.iv_live_cover);
            tvLiveName = (TextView) itemView.findViewById(R.id.tv_live_name);
            tvZanCount = (TextView) itemView.findViewById(R.id.tv_live_zan);
            time = itemView.findViewById(R.id.friend_card_item_user_info_time_text);
            attentionLiveVisit = (TextView) itemView.findViewById(R.id.attention_live_visit);
        }
    }
}
