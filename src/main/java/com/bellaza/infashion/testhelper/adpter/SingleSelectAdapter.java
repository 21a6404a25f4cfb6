/*
 * RecyclerView adapter that lists selectable rows, each showing a name and a checked or unchecked
 * icon, where clicking a row makes it the single picked one. setDataSource copies a new list in
 * and forgets the last click. Each bound row's click handler sets the clicked row's flag, clears
 * the previously clicked row and redraws both. getSelectedItem reads the result back by scanning
 * the flags. Header and footer are switched off, so every position is a plain item row.
 */
package com.bellaza.infashion.testhelper.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.testhelper.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.testhelper.bean.BeanSelect;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectAdapter extends RecyclerViewAdapterWithHeaderFooter {
	/**
	 * Owned copy of the rows; callers' lists are copied in, so later changes to the caller's list
	 * do not reach the adapter.
	 */
	private List<BeanSelect> mDataList = new ArrayList<>();
	/**
	 * Row last picked by a click, or -1 before any click on the current list; only this row is cleared when another is
	 * picked.
	 */
	private int mPreSelectPosition = -1;
	private BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener mListener;

	public SingleSelectAdapter(Activity activity) {
		super(activity);
	}

	public void setDataSource(List<BeanSelect> list) {
		if (mDataList == null) {
			mDataList = new ArrayList<>();
		}
		mDataList.clear();
		// Reset with the data, so a click in the new list never clears an index from the old one,
		// which could be out of range.
		mPreSelectPosition = -1;
		if (list != null) {
			mDataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setItemClickListener(BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Returns the first row whose flag is set, or null when none is. This includes a row that
	 * arrived already flagged in the input data, not only clicked ones.
	 */
	public BeanSelect getSelectedItem() {
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).selected) {
				return mDataList.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public boolean useFooter() {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int positon) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int positon) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View itemLayout = mInflater.inflate(R.layout.item_selectable, parent, false);
		RecyclerView.ViewHolder viewHolder = new SelectableViewHolder(itemLayout);
		return viewHolder;
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateBasicItemViewHolder only builds SelectableViewHolder and
		// getBasicItemType reports one type.
		SelectableViewHolder viewHolder = (SelectableViewHolder) holder;
		final BeanSelect beanFileInfo = mDataList.get(position);
		if (beanFileInfo != null) {
			viewHolder.mName.setText(beanFileInfo.name);
			viewHolder.mSelectStatus.setImageResource(beanFileInfo.selected ? R.drawable.busniness_lib_photopicker_icon_select_pressed : R.drawable.busniness_lib_photopicker_icon_select_normal);
			viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener hears every click, including a repeat click on the already
					// picked row, and before the flags change.
					if (mListener != null) {
						mListener.onItemClick(position);
					}
					// A second click on the picked row changes nothing, so it stays picked. This
					// is not a toggle-off.
					if (mPreSelectPosition != position) {
						// Flipping means a row that came in already flagged is unflagged by its
						// first click. A row that was not flagged becomes picked.
						beanFileInfo.selected = !beanFileInfo.selected;
						// Example: pick row 2, then row 5. Row 2 is cleared and redrawn, row 5 is
						// set, and the tracked position becomes 5.
						if (mPreSelectPosition != -1) {
							mDataList.get(mPreSelectPosition).selected = false;
							notifyItemChanged(mPreSelectPosition);
						}
						mPreSelectPosition = position;
						notifyItemChanged(position);
					}
				}
			});
		}
	}

	@Override
	public int getBasicItemCount() {
		// Null-guarded so the count is 0 rather than an exception if the list reference is ever
		// missing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public int getBasicItemType(int position) {
		return 0;
	}

	private static class SelectableViewHolder extends RecyclerView.ViewHolder {
		public View mContainer;
		public TextView mName;
		public ImageView mSelectStatus;

		public SelectableViewHolder(View itemView) {
			super(itemView);
			// The whole inflated row is the click target, not only the icon or text.
			mContainer = itemView;
			mName = (TextView) itemView.findViewById(R.id.file_name);
			mSelectStatus = (ImageView) itemView.findViewById(R.id.status_selected);
		}
	}
}
