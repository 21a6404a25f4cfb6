/*
 * Lists filter choices in a RecyclerView, one row per BeanFilterWrapper in the base class's
 * mDatas. One selected position is stored in mSelected and drawn as a red foreground; setSelection
 * changes it and rebinds every row. Each row binds a name and an icon, plus a new badge shown
 * until FilterUtil reports the filter's key as clicked. It also binds a tint and a badge chosen by
 * filterInfo.filterState. Clicks on rows, header and footer go to mOnItemClickListener, and the
 * adapter itself never changes the selection on a click.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FilterComponentAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanFilterWrapper> {
	/**
	 * PatchProxy.isSupport checks this field at the start of each adapter method. When support is
	 * reported, the call is dispatched through PatchProxy and the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * -1 matches no row, so nothing is highlighted until setSelection is called with a real
	 * position.
	 */
	private int mSelected = -1;
	/**
	 * Color filter applied to the icon of rows in filter state 2.
	 */
	private int mStateColor = 0x47D8FFC7;

	public FilterComponentAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns -1 while nothing has been selected.
	 */
	public int getSelectedPos() {
		return mSelected;
	}

	/**
	 * The position is not range-checked. notifyDataSetChanged rebinds all rows, so the previously
	 * selected row also loses its highlight.
	 */
	public void setSelection(int position) {
		if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 19023, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 19023, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}

		mSelected = position;
		notifyDataSetChanged();
	}

	/**
	 * Tells the base class that this list uses no header row.
	 */
	@Override
	public boolean isUseHeader() {
		return false;
	}

	/**
	 * Inflates the header layout without attaching it, because the RecyclerView attaches the
	 * returned holder itself.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19024, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19024, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		}

		RecyclerView.ViewHolder mRvHolder = null;
		View view = mInflater.inflate(R.layout.publish_item_filter_component_header, parent, false);
		mRvHolder = new HeaderItemHolder(view);
		return mRvHolder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19025, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19025, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		}

		RecyclerView.ViewHolder mRvHolder = null;
		View view = mInflater.inflate(R.layout.publish_item_filter_component_footer, parent, false);
		mRvHolder = new FooterItemHolder(view);
		return mRvHolder;
	}

	/**
	 * Binding only sets a click listener that forwards to onHeaderViewClick when a listener is
	 * registered. The position is not used.
	 */
	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 19026, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 19026, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}

		HeaderItemHolder holderHeader = (HeaderItemHolder) holder;
		holderHeader.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19030, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19030, new Class[]{View.class}, Void.TYPE);
					return;
				}

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onHeaderViewClick();
				}
			}
		});
	}

	/**
	 * Forwards footer clicks to onFooterViewClick when a listener is registered. The position is
	 * not used.
	 */
	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 19027, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 19027, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}

		FooterItemHolder holderFooter = (FooterItemHolder) holder;
		holderFooter.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19031, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19031, new Class[]{View.class}, Void.TYPE);
					return;
				}

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onFooterViewClick();
				}
			}
		});
	}

	/**
	 * Inflates one row layout. BaseItemHolder looks up the child views once here, so binding does
	 * not repeat findViewById.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19028, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 19028, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		}

		RecyclerView.ViewHolder mRvHolder = null;
		View view = mInflater.inflate(R.layout.publish_item_filter_component, parent, false);
		mRvHolder = new BaseItemHolder(view);
		return mRvHolder;
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 19029, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 19029, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}

		// Precondition: the wrapper's beanPublishFilter must be non-null, because its mFilters is
		// read without a check. filterInfo and mFilters may be null.
		final BaseItemHolder holderBase = (BaseItemHolder) holder;
		FilterInfo filterInfo = mDatas.get(position).filterInfo;
		List<BeanPublishFilter.BeanFilter> mFilters = mDatas.get(position).beanPublishFilter.mFilters;
		// Name and icon are set only when filter info exists and the bean holds at least one
		// filter. Otherwise both are cleared, so a recycled view keeps no other filter's.
		if (filterInfo != null && mFilters != null && mFilters.size() > 0) {
			holderBase.tvName.setText(filterInfo.name);
			GlideApp.with(mContext).load(filterInfo.iconUrl).into(holderBase.ivIcon);
		} else {
			holderBase.tvName.setText("");
			GlideApp.with(mContext).load((String) null).into(holderBase.ivIcon);
		}

		// The badge shows only when info exists, isNew is true and FilterUtil has no click
		// recorded for this key. It goes away once the key is recorded and the row is rebound.
		if (filterInfo != null && !FilterUtil.isFilterNewHadClicked(mContext, filterInfo.key) && filterInfo.isNew) {
			holderBase.ivNew.setVisibility(View.VISIBLE);
		} else {
			holderBase.ivNew.setVisibility(View.GONE);
		}

		// At most one row matches mSelected. Every other row has its foreground cleared, which
		// matters for recycled views.
		if (mSelected == position) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_foreground_red);
			holderBase.itemContainer.setForeground(drawable);
		} else {
			holderBase.itemContainer.setForeground(null);
		}

		// State 2 tints the icon and shows the reload badge. State 3 clears the tint and hides the
		// badge. States 0 and 1 also clear the tint and hide the badge.
		if (filterInfo != null) {
			if (filterInfo.filterState == 1) {
				holderBase.ivIcon.setColorFilter(0);
				holderBase.ivState.setVisibility(View.GONE);
			} else if (filterInfo.filterState == 2) {

				holderBase.ivIcon.setColorFilter(mStateColor);
				holderBase.ivState.setVisibility(View.VISIBLE);
				holderBase.ivState.setImageResource(R.drawable.publish_filter_reload);
			} else if (filterInfo.filterState == 3) {
				holderBase.ivIcon.setColorFilter(0);
				holderBase.ivState.setVisibility(View.GONE);
			} else if (filterInfo.filterState == 0) {
				holderBase.ivIcon.setColorFilter(0);
				holderBase.ivState.setVisibility(View.GONE);
			}
		}

		// position is captured at bind time and passed to the listener unchanged. Selecting the
		// row is left to the listener, which can call setSelection.
		holderBase.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19032, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19032, new Class[]{View.class}, Void.TYPE);
					return;
				}

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position);
				}
			}
		});
	}

	/**
	 * Header and footer holders carry no child views. Only their itemView is used, for the click
	 * listeners.
	 */
	public static class FooterItemHolder extends RecyclerView.ViewHolder {

		public FooterItemHolder(View view) {
			super(view);
		}
	}

	public static class HeaderItemHolder extends RecyclerView.ViewHolder {

		public HeaderItemHolder(View view) {
			super(view);
		}
	}

	/**
	 * Holds the row's child views in package-private fields, which only onBindBasicItemView reads.
	 * itemContainer receives the selection foreground.
	 */
	public static class BaseItemHolder extends RecyclerView.ViewHolder {
		TextView tvName;
		ImageView ivIcon;
		ImageView ivState;
		ImageView ivNew;
		FrameLayout itemContainer;//item根部局

		public BaseItemHolder(View view) {
			super(view);
			tvName = (TextView) view.findViewById(R.id.publish_filter_component_tv_name);
			ivIcon = (ImageView) view.findViewById(R.id.publish_filter_component_iv_icon);
			ivState = (ImageView) view.findViewById(R.id.publish_filter_component_iv_state);
			ivNew = (ImageView) view.findViewById(R.id.publish_filter_component_iv_new);
			itemContainer = (FrameLayout) view.findViewById(R.id.item_container);
		}
	}
}
