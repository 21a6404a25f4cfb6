/*
 * Renders one card kind in the attention list: a prompt with a title, a call-to-action button and
 * a close icon. The outer AttentionAdapter routes items of type 13 here and creates and binds the
 * row through the usual delegate calls. handleMaybeKnowWeiboNoData styles the button, fills the
 * title and attaches two click listeners. The button opens a routed screen and logs a click. The
 * close icon removes the card, clears a static flag on AttentionFragment and saves a mark in
 * FriendPrefs, so that state outlives this adapter. Each bind also logs an impression event.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.friend.prefs.FriendPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Deprecated
public class KnownWeiboNoDataAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Patch redirect for every method here: when PatchProxy.isSupport reports that it covers a
     * method's numeric id, the call goes through accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnownWeiboNoDataAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, position}, this, changeQuickRedirect, false, 7072, new Class[]{List.class, int.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{items, position}, this, changeQuickRedirect, false, 7072, new Class[]{List.class, int.class}, Boolean.TYPE);
        }
        // Position must be a valid index into items; only type 13 is claimed.
        return items.get(position).type == 13;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7073, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7073, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // Not attached to parent here, because RecyclerView adds the row itself when it lays out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_maybe_known_bind_weibo_no_data, parent, false);
        return new KnownWeiboNullHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        if (PatchProxy.isSupport(new Object[]{items, position, holder, payloads}, this, changeQuickRedirect, false, 7074, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, position, holder, payloads}, this, changeQuickRedirect, false, 7074, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
            return;
        }
        // The cast holds because this delegate's onCreateViewHolder only returns
        // KnownWeiboNullHolder.
        handleMaybeKnowWeiboNoData(mContext, (KnownWeiboNullHolder) holder, items.get(position), position);

    }

    private void handleMaybeKnowWeiboNoData(Context context, KnownWeiboNullHolder holder, final CardItemData data, int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, data, position}, this, changeQuickRedirect, false, 7075, new Class[]{Context.class, KnownWeiboNullHolder.class, CardItemData.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data, position}, this, changeQuickRedirect, false, 7075, new Class[]{Context.class, KnownWeiboNullHolder.class, CardItemData.class, int.class}, Void.TYPE);
            return;
        }
        // The button background is reapplied on every bind rather than once in the holder, so each
        // bind sets the same colour again.
        InViewUtil.setRoundBtnBg(mContext, holder.tvFindNow, R.color.rcolor_ec584d_100);

        // Html.fromHtml turns the markup inside the string resource into styled text, so tags in
        // the resource show as formatting and not as literal characters.
        Spanned spanned = Html.fromHtml(mContext.getString(R.string.attention_maybe_know_bind_weibo_has_data_title_2));
        holder.tvWeiboTitle2.setText(spanned);
        // Listeners are set on every bind and replace the previous ones, so a recycled holder
        // never keeps the card captured by an earlier bind.
        holder.tvFindNow.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7076, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7076, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Navigation runs before the click event is logged, with the screen chosen by the
                // route string rather than by a class reference.
                Router.toActivity(mContext, "usercenter/bindsinaforfriend");
                StatisticsUtil.Umeng.onEvent(R.string.um_watch_weiboguide_click20);
            }
        });
        holder.ivWeiboNullClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7077, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7077, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Removes the captured card first, then sets the shared static flag false and
                // saves a preference mark, so both AttentionFragment and later sessions can tell
                // the card was dismissed.
                mAdapter.removeItem(data);
                AttentionFragment.sShowNewFriendItem = false;
                FriendPrefs.getInstance(mContext).setWeiboCardMark();
            }
        });
        // Logged once per bind, so a card scrolled off screen and back counts as a new impression.
        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_weiboguide20));
    }

    /**
     * Looks up the close icon, the button and the second title line once, so binds do not search
     * the view tree again.
     */
    private static class KnownWeiboNullHolder extends RecyclerView.ViewHolder {
        public ImageView ivWeiboNullClose;
        public TextView tvFindNow;
        public TextView tvWeiboTitle2;

        public KnownWeiboNullHolder(View itemView) {
            super(itemView);

            ivWeiboNullClose = (ImageView) itemView.findViewById(R.id.attention_maybe_know_weibo_no_data_close);
            tvFindNow = (TextView) itemView.findViewById(R.id.attention_maybe_know_weibo_no_data_find_now);
            tvWeiboTitle2 = (TextView) itemView.findViewById(R.id.attention_maybe_know_weibo_no_data_title2);
        }
    }
}
