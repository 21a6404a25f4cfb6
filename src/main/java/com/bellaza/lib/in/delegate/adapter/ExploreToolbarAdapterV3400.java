/*
 * Binds explore toolbar entries from BeanIns items into the same toolbar layout and holder shape
 * that ExploreToolbarAdapter uses. Each row loads the entry image with Glide and a placeholder. A
 * click runs the entry's protocol and logs the everyplay click event through onEventNow with the
 * id, with no lite-mode branch. setBuryPoint stores an ExposeStatistics in a field, and guarded
 * methods defer to PatchProxy when a patch applies to their id.
 */
package com.bellaza.lib.in.delegate.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreToolbarAdapterV3400 extends DefaultRecyclerAdapterWithHeaderFooter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ExposeStatistics exposeStatistics;

	public void setBuryPoint(ExposeStatistics exposeStatistics) {
		this.exposeStatistics = exposeStatistics;
	}

	public ExploreToolbarAdapterV3400(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		// The view type is ignored; every item uses the toolbar layout.
		return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23740, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23740, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new ToolbarViewHolder(mInflater.inflate(R.layout.explore_item_toolbar, parent, false));
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23741, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23741, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		ToolbarViewHolder toolbarViewHolder = (ToolbarViewHolder) holder;
		// Items must be BeanIns instances, or the cast throws.
		final BeanExploreBanner.BeanIns ins = (BeanExploreBanner.BeanIns) getItem(position);
		// The placeholder covers the image while Glide loads, including on recycled rows.
		GlideApp.with(mContext).load(ins.img).placeholder(R.drawable.hot_play_placeholder_small).into(toolbarViewHolder.image);

		// A fresh listener on each bind keeps clicks tied to the item now shown.
		toolbarViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23742, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23742, new Class[]{View.class}, Void.TYPE);
					return;
				}
				ProtocolManager.execProtocol(mContext, ins.protocol, "");
				// Uses the same key and id field as the normal-mode click in
				// ExploreToolbarAdapter, so clicks from both adapters are counted under one event.
				ContentValues values = new ContentValues();
				values.put("id", ins.id);
				StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_tansuo_everyplay_click, values);
			}
		});
	}

	/**
	 * Holds the image view, looked up once when the holder is created.
	 */
	class ToolbarViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public ToolbarViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.recommend_hot_play_image);
		}
	}
}
