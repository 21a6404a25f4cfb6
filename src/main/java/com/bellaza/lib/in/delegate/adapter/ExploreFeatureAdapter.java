/*
 * Binds a RecyclerView of explore function buttons. Each row inflates the feature item layout and
 * shows the button image, with a placeholder, and its title. A click runs the button's protocol
 * and logs an analytics event. No header or footer holders are supplied. When setBuryPoint has
 * provided an ExposeStatistics, every bind also records the button id as exposed, and guarded
 * methods defer to PatchProxy when a patch exists for their id.
 */
package com.bellaza.lib.in.delegate.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ExploreFeatureAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Stays null until setBuryPoint is called; binds before that skip exposure tracking.
	 */
	private ExposeStatistics exposeStatistics;

	public void setBuryPoint(ExposeStatistics exposeStatistics){
		this.exposeStatistics = exposeStatistics;
	}

	public ExploreFeatureAdapter(Activity context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int type) {
		// No header holder is built and header binding does nothing; footers below are handled the
		// same way.
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int type) {
		return null;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type) {
		// Every item type shares one layout and holder; the type argument is not consulted.
		return PatchProxy.isSupport(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 23731, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 23731, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new FeatureViewHolder(mInflater.inflate(R.layout.hot_play_display_feature_item, parent, false));
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
		if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 23732, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 23732, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}

		FeatureViewHolder featureViewHolder = (FeatureViewHolder) viewHolder;
		// Items must be BeanButton instances; any other type fails this cast.
		final BeanExploreBanner.BeanButton button = (BeanExploreBanner.BeanButton) getItem(position);
		GlideApp.with(mContext).load(button.img).placeholder(R.drawable.hot_play_placeholder_small).into(featureViewHolder.image);
		// Null or empty titles become an empty string before setText.
		featureViewHolder.title.setText((TextUtils.isEmpty(button.title) ? "" : button.title));
		// A new listener is set on every bind and replaces the one from the holder's previous
		// item, so a recycled row acts for its current button.
		featureViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23733, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23733, new Class[]{View.class}, Void.TYPE);
					return;
				}
				ProtocolManager.execProtocol(mContext, button.protocol, "");
				// Lite mode sends the id as func_id with the portable-resource key through
				// onEvent; otherwise it goes as id with the function-button key through
				// onEventNow.
				if (BigObject.sIsLiteMode) {
					ContentValues values = new ContentValues();
					values.put("func_id", button.id);
					StatisticsUtil.ALL.onEvent(R.string.um_client_portable_resource_click, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("id", button.id);
					StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_tansuo_funcbtn_click, values);
				}
			}
		});
		// Runs on every bind, including rebinds while scrolling, so the same id can be passed more
		// than once.
		if (exposeStatistics != null){
			exposeStatistics.addExposeItem(button.id);
		}
	}

	/**
	 * Looks up the image and title views once at creation so binding does not search the layout
	 * again.
	 */
	class FeatureViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;

		public FeatureViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.feature_image);
			title = (TextView) itemView.findViewById(R.id.feature_title);
		}
	}
}
