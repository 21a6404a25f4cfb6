/*
 * A RecyclerView adapter delegate that claims items whose type is 15 and renders them as a card
 * with a title, a bind button and a close icon. The adapter asks isForViewType to pick this
 * delegate, onCreateViewHolder inflates the layout and caches its views, and onBindViewHolder
 * fills the title and attaches both click handlers. Bind opens a contact-binding route and logs an
 * event. Close removes the item, clears a static flag on AttentionFragment and stores a mark in
 * FriendPrefs.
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
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.router.Router;

import java.util.List;

/**
 * 描述：
 * - 说明：
 * 1、用于展示关注页面添加通讯录好友无数据时卡片。
 * 2、点击关闭后，移除该卡片并记录已关闭。
 */
@Deprecated
public class ContactNoDataAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
	public ContactNoDataAdapterDelegate(Context context, AttentionAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
		// List.get throws if position is out of range.
		return items.get(position).type == 15;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		// attachToRoot is false so RecyclerView attaches the view itself while layout params still
		// come from parent.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_maybe_known_bind_contact_no_data, parent, false);
		return new KnownContactNullHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
		// The cast relies on the holder having been created by this delegate; payloads are
		// ignored, so partial updates rebind everything.
		handleMaybeKnowContactNoData(mContext, (KnownContactNullHolder) holder, items.get(position), position);
	}

	private void handleMaybeKnowContactNoData(Context context, KnownContactNullHolder knownContactNullHolder, final CardItemData data, final int position) {
		// Html.fromHtml turns markup in the string resource into styled spans.
		Spanned mayWhoKnowSpann2 = Html.fromHtml(mContext.getString(R.string.attention_maybe_know_bind_contact_has_data_title_2));
		knownContactNullHolder.tvContactTitle2.setText(mayWhoKnowSpann2);
		// Listeners are set again on every bind, so a recycled holder acts on its current item,
		// not an earlier one.
		knownContactNullHolder.tvContactBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Router.toActivity(mContext, "usercenter/bindcontactsforfriend");
				StatisticsUtil.Umeng.onEvent(R.string.um_watch_contactsguide_click20);
			}
		});
		knownContactNullHolder.ivContactNullClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal uses the captured item rather than position, which may have shifted
				// since binding.
				mAdapter.removeItem(data);
				AttentionFragment.sShowNewFriendItem = false;
				FriendPrefs.getInstance(mContext).setContactCardMark();
			}
		});
		// Logged on every bind, so scrolling the card back into view logs again.
		StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_contactsguide20));
	}

	private static class KnownContactNullHolder extends RecyclerView.ViewHolder {
		public ImageView ivContactNullClose;
		public TextView tvContactBind;
		public TextView tvContactTitle2;

		public KnownContactNullHolder(View itemView) {
			super(itemView);
			ivContactNullClose = (ImageView) itemView.findViewById(R.id.attention_maybe_know_contact_no_data_close);
			tvContactBind = (TextView) itemView.findViewById(R.id.attention_card_maybe_know_contact_to_bind);
			tvContactTitle2 = (TextView) itemView.findViewById(R.id.attention_card_maybe_know_contact_no_data_title2);
		}
	}
}
