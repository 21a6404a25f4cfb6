/*
 * Supplies a ZoomRecyclerViewAdapter that reports zero basic items of type 0 and creates and binds
 * no views of its own. The empty mItems list and the mContext field are set in the constructor but
 * read nowhere.
 */
package com.bellaza.infashion.diary.other.v260.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiaryOtherTimelineAdapter extends ZoomRecyclerViewAdapter {

	private List<?> mItems;

	private Context mContext;

	public DiaryOtherTimelineAdapter(Activity activity) {
		super(activity);
		mContext = activity;
		mItems = new ArrayList<Object>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public int getBasicItemCount() {
		return 0;
	}

	@Override
	public int getBasicItemType(int basicItemPosition) {
		return 0;
	}

	@Override
	protected void setFooterItem(FooterViewHolder holder) {

	}

	/**
	 * A holder that only wraps its item view and looks up no children.
	 */
	public static class NormalViewHolder extends RecyclerView.ViewHolder {
		public NormalViewHolder(View itemView) {
			super(itemView);
		}
	}

}
