/*
 * Fills a list with fifty placeholder rows, each inflated from the same simple test layout and
 * left unbound, which makes it useful for exercising list layout or scrolling with no real data.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.module.tag.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter extends BaseAbsAdapter<String> {

	public SimpleListAdapter(Context context) {
		super(context);
		// Every item is an empty string, so the row count comes from the loop bound of 50 and not
		// from any content.
		List<String> list = new ArrayList<String>();
		for(int i=0; i<50; i++) {
			list.add("");
		}
		addItems(list);
	}
	
	@Override
	public void convert(BaseAbsViewHolder helper, String item, int position) {
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		// A new holder is built on each call and convertView is not consulted here; the position
		// is passed on to the holder.
		return new ViewHolder(mContext, parent, R.layout.tag_item_of_list_test_simple, position);
	}
	
	private class ViewHolder extends BaseAbsViewHolder {

		public ViewHolder(Context context, ViewGroup parent, int layoutId,
				int position) {
			super(context, parent, layoutId, position);
		}
		
	}
}
