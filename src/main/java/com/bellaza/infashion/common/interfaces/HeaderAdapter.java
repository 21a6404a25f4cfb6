/*
 * Base RecyclerView adapter that keeps a list of items of type T. It shows no header and one
 * footer whose add button reports clicks, and it leaves binding of item views to subclasses.
 * Subclasses read mItems, mClick and mIsDeleteMode when binding. Each setter that calls
 * notifyDataSetChanged makes every visible row rebind with the new state. Listeners are kept in
 * fields and can be set at any time, because the footer looks up its listener only when it is
 * tapped.
 */
package com.bellaza.infashion.common.interfaces;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.common.impl.IHeaderAdapterCallback;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.publish.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderAdapter<T> extends RecyclerViewAdapterWithHeaderFooter implements IHeaderAdapterCallback {

	protected OnItemClickListener mOnItemClickListener;
	protected OnItemLongClickListener mOnItemLongClickListener;
	protected OnFooterViewClickListener mOnFooterViewClickListener;

	/**
	 * Starts at -1, which matches no item position.
	 */
	protected int mClick = -1;
	protected boolean mIsDeleteMode = false;
	protected boolean mIsHideFootView = false;

	/**
	 * The adapter owns this list and copies callers' items into it, while getItems returns this
	 * same live list.
	 */
	protected List<T> mItems = new ArrayList<>();

	public HeaderAdapter(Activity activity) {
		super(activity);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.mOnItemLongClickListener = onItemLongClickListener;
	}

	public void setOnFooterViewClickListener(OnFooterViewClickListener listener) {
		this.mOnFooterViewClickListener = listener;
	}

	/**
	 * A null list is ignored and the current items stay; otherwise the contents are replaced by
	 * the elements of items and every row rebinds.
	 */
	public void resetItems(List<T> items) {
		if (items != null) {
			this.mItems.clear();
			this.mItems.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Appends without calling notify, so the new rows appear only after a later refresh such as
	 * setSelection or resetItems.
	 */
	public void addItems(List<T> items) {
		if (items != null) {
			this.mItems.addAll(items);
		}
	}

	public List<T> getItems() {
		return mItems;
	}

	public void setSelection(int position) {
		mClick = position;
		notifyDataSetChanged();
	}

	@Override
	public void setDeleteMode(boolean deleteMode) {
		mIsDeleteMode = deleteMode;
		notifyDataSetChanged();
	}

	@Override
	public boolean isDeleteMode() {
		return mIsDeleteMode;
	}

	/**
	 * Throws IndexOutOfBoundsException when position is outside 0..size-1, before any notify
	 * happens.
	 */
	public void removeItem(int position) {
		mItems.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public void hideFooterView(boolean hide) {
		mIsHideFootView = hide;
		notifyDataSetChanged();
	}

	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public boolean useFooter() {
		return true;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		View footerView = mInflater.inflate(R.layout.footerview_thumbnail, parent, false);
		return new FooterViewHolder(footerView);
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
		FooterViewHolder holder = (FooterViewHolder) viewHolder;
		// Visibility is set both ways on every bind because a recycled footer holder may still
		// carry its previous state.
		if (mIsHideFootView) {
			holder.ivAddOne.setVisibility(View.GONE);
		} else {
			holder.ivAddOne.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on each bind. It reads mOnFooterViewClickListener at tap
		// time, so a listener set after binding is still used, and a null one makes the tap do
		// nothing.
		holder.ivAddOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFooterViewClickListener != null) {
					mOnFooterViewClickListener.onFooterClick(v);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_multi_thumb, viewGroup, false);
		return new ItemViewHolder(view);
	}

	@Override
	public int getBasicItemCount() {
		return mItems.size();
	}

	/**
	 * Every item reports type 0, so the single ItemViewHolder layout serves all items.
	 */
	@Override
	public int getBasicItemType(int i) {
		return 0;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public interface OnItemLongClickListener {
		public void onItemLongClick(View v, int position);
	}

	public interface OnFooterViewClickListener {
		public void onFooterClick(View v);
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {

		public final ImageView ivThumb;
		public final ImageView ivBorder;
		public final ImageView ivComplete;
		public final ImageView ivWarning;
		public final ImageView ivDelete;

		/**
		 * Starts at -1, and this class never changes it.
		 */
		public long position = -1;

		public ItemViewHolder(View view) {
			super(view);
			ivThumb = (ImageView) view.findViewById(R.id.iv_multi_thumb);
			ivBorder = (ImageView) view.findViewById(R.id.iv_border);
			ivComplete = (ImageView) view.findViewById(R.id.iv_complete);
			ivWarning = (ImageView) view.findViewById(R.id.iv_warning);
			ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
		}

	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		public final ImageView ivAddOne;

		public FooterViewHolder(View view) {
			super(view);
			ivAddOne = (ImageView) view.findViewById(R.id.iv_add_one);
		}

	}
}
