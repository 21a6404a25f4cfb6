/*
 * Lists FilterInfo entries, each with a name, an icon loaded through Glide and a selection marker,
 * on top of DefaultRecyclerAdapterWithHeaderFooter, which provides mDatas, mInflater, getItem and
 * mOnItemClickListener. The selection lives in each FilterInfo's selected flag rather than in the
 * adapter: setCurrentFilter rewrites every flag, getCurrentFilter scans for the first set one, and
 * onBindBasicItemView shows the marker from that flag. Taps on items and on the footer go to the
 * inherited listener as onItemClick(position) and onFooterViewClick. setCurrentFilter sends no
 * notify, so the marker only moves once rows are rebound. Each method first defers to PatchProxy
 * when a replacement is registered in changeQuickRedirect.
 */
package com.bellaza.camera2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterAdapter extends DefaultRecyclerAdapterWithHeaderFooter<FilterInfo> {

    /**
     * Holds the icon, a second rounded image used as the selection marker, and the name label from
     * live_item_filter.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public RoundedImageView selected;
        public TextView text;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.live_item_filter_img);
            selected = (RoundedImageView) itemView.findViewById(R.id.live_item_filter_selected);
            text = (TextView) itemView.findViewById(R.id.live_item_filter_name);
        }
    }

    /**
     * Created once from the constructor's context and reused for every icon load in
     * onBindBasicItemView.
     */
    private RequestManager requestManager;

    public FilterAdapter(Context context) {
        super(context);
        requestManager = GlideApp.with(context);
    }

    public void setCurrentFilter(int position) {
    	if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3589
				, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3589
					, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Sets exactly one flag and clears the rest: with three filters, setCurrentFilter(1)
			// gives false, true, false, while a position outside 0..size-1 such as -1 clears them
			// all.
			for (int i = 0; i < mDatas.size(); i++) {
				getItem(i).selected = (i == position);
			}
    	}
    }

    public int getCurrentFilter() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3590
				, new Class[0], Integer.TYPE)) {
			return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3590
					, new Class[0], Integer.TYPE);
		} else {
			// Returns the lowest flagged index, so flags false, true, true give 1; with no flag
			// set the result is -1.
			for (int i = 0; i < mDatas.size(); i++) {
				if (getItem(i).selected)
					return i;
			}
			return -1;
		}
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent,
			int viewType) {
    	if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3591
				, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3591
					, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		} else {
			// Only the basic item type is built here; header and footer holders come from the
			// other create methods.
			View itemView = mInflater.inflate(R.layout.live_item_filter, parent,
					false);
			return new FilterAdapter.ItemHolder(itemView);
		}
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
    	if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3592
				, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3592
					, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		} else {
			View itemView = mInflater.inflate(R.layout.live_item_filter_footer, parent, false);
			// The footer carries no position, so its listener is attached once at creation rather
			// than on every bind, and a tap is dropped while no listener is set.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3594
							, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3594
								, new Class[]{View.class}, Void.TYPE);
					} else {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onFooterViewClick();
						}
					}
				}
			});
			return new FilterAdapter.FooterItemHolder(itemView);
		}
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3593
				, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3593
					, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
		} else {
			// Lets the base class bind first, then fills in the name, the marker and the icon from
			// the FilterInfo at this position.
			super.onBindBasicItemView(holder, position);
			ItemHolder viewHolder = (ItemHolder) holder;
			if (viewHolder != null) {
				FilterInfo data = getItem(position);
				viewHolder.text.setText(data.name);
	
				// The marker follows the stored flag, so it reflects setCurrentFilter only after
				// this row is bound again.
				if (data.selected) {
					viewHolder.selected.setVisibility(View.VISIBLE);
				} else {
					viewHolder.selected.setVisibility(View.INVISIBLE);
				}
	
				// Loads the icon from iconUrl asynchronously; Glide replaces any earlier request
				// on the same ImageView, so a recycled row does not end up showing the previous
				// filter's icon.
				requestManager.load(data.iconUrl).into(viewHolder.image);
				// The listener captures this bind's position and is replaced on every bind, so a
				// recycled row reports its current index.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3595
								, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3595
									, new Class[]{View.class}, Void.TYPE);
						} else {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onItemClick(position);
							}
						}
					}
				});
			}
    	}
    }

    public static class FooterItemHolder extends RecyclerView.ViewHolder {
        public FooterItemHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Static, so the guarded methods and their click listeners in every instance consult the same
     * value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
