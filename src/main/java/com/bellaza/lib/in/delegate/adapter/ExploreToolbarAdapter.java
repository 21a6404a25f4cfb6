/*
 * Binds a RecyclerView of explore toolbar entries, each an image loaded by Glide with a small
 * placeholder. A click runs the entry's protocol and logs an analytics event whose key and id
 * field depend on lite mode. When setBuryPoint has supplied an ExposeStatistics, each bind records
 * the entry id as exposed. Guarded methods hand off to PatchProxy when a patch exists for their
 * id.
 */
package com.bellaza.lib.in.delegate.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreToolbarAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Null until setBuryPoint is called; binds before then record no exposure.
	 */
	private ExposeStatistics exposeStatistics;

	public void setBuryPoint(ExposeStatistics exposeStatistics) {
		this.exposeStatistics = exposeStatistics;
	}

	public ExploreToolbarAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		// Every view type gets the same toolbar layout and holder.
		return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23737, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23737, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new ToolbarViewHolder(mInflater.inflate(R.layout.explore_item_toolbar, parent, false));
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23738, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23738, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		ToolbarViewHolder toolbarViewHolder = (ToolbarViewHolder) holder;
		// Items must be BeanToolbar instances; anything else fails the cast.
		final BeanExploreBanner.BeanToolbar toolbar = (BeanExploreBanner.BeanToolbar) getItem(position);
		// The placeholder shows while Glide loads, so a recycled row does not keep showing the
		// previous entry's image.
		GlideApp.with(mContext).load(toolbar.img).placeholder(R.drawable.hot_play_placeholder_small).into(toolbarViewHolder.image);

		// Replaced on each bind so the listener always refers to the row's current entry.
		toolbarViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23739, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23739, new Class[]{View.class}, Void.TYPE);
					return;
				}
				ProtocolManager.execProtocol(mContext, toolbar.protocol, "");
				// Lite mode reports the id as play_id with the portable-resource key through
				// onEvent; otherwise it is sent as id with the everyplay key through onEventNow.
				if (BigObject.sIsLiteMode) {
					ContentValues values = new ContentValues();
					values.put("play_id", toolbar.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_portable_resource_click, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("id", toolbar.id);
					StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_tansuo_everyplay_click, values);
				}
			}
		});

		// Called on every bind, so rebinding the same row while scrolling passes its id again.
		if (exposeStatistics != null) {
			exposeStatistics.addExposeItem(toolbar.id);
		}
	}

	/**
	 * Keeps only the image view; no title is bound for toolbar entries.
	 */
	class ToolbarViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public ToolbarViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.recommend_hot_play_image);
		}
	}
}
