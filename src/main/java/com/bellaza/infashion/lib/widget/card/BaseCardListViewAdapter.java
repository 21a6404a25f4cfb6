/*
 * Abstract base adapter for CardItemData lists with two static layout ids. Its convert binds
 * nothing and its getViewHolder returns null, and each subclass supplies removeItem.
 */
package com.bellaza.infashion.lib.widget.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.lib.in.delegate.R;

public abstract class BaseCardListViewAdapter extends BaseAbsAdapter<CardItemData>
{
	/**
	 * These are static and not final, so assigning either one changes the layout id seen by every
	 * user of this class.
	 */
	public static int sLayoutFlowId = R.layout.friend_card_item_layout;
	public static int sLayoutPushId = R.layout.friend_card_item_push;

	public BaseCardListViewAdapter(Context context) {
		super(context);
	}

	@Override
	public void convert(BaseAbsViewHolder holder, CardItemData data, int position) {

	}


	@Override
	public BaseAbsViewHolder getViewHolder(int viewtype, View convertView, ViewGroup parent) {
		return null;
	}

	public abstract void removeItem(CardItemData data);
}
