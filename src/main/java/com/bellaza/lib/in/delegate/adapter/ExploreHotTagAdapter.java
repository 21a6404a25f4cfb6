/*
 * Binds a RecyclerView list of hot tags. Each tag shows as one TextView whose text is the tag name
 * placed into the square_hot_tag_holder format string. A click runs the tag's protocol and fires a
 * label-click analytics event. setBuryPoint stores an ExposeStatistics in a field, and each
 * guarded method first lets PatchProxy dispatch to a patch for its id.
 */
package com.bellaza.lib.in.delegate.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreHotTagAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ExposeStatistics exposeStatistics;

	public void setBuryPoint(ExposeStatistics exposeStatistics) {
		this.exposeStatistics = exposeStatistics;
	}

	public ExploreHotTagAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type) {
		// One layout and holder serve every item type; the type is not consulted.
		return PatchProxy.isSupport(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 23734, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 23734, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new HotTagHolder(mInflater.inflate(R.layout.explore_hot_tag_item, parent, false));
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
		if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 23735, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 23735, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		HotTagHolder hotTagHolder = (HotTagHolder) viewHolder;
		// Items must be BeanTag instances, or this cast throws.
		final BeanExploreBanner.BeanTag tag = (BeanExploreBanner.BeanTag) getItem(position);

		// The localized template decides where the tag name appears in the shown text.
		String text = String.format(mContext.getString(R.string.square_hot_tag_holder), tag.name);
		hotTagHolder.text.setText(text);
		// The listener is set again on every bind, so a recycled row always opens the tag it
		// currently shows.
		hotTagHolder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23736, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23736, new Class[]{View.class}, Void.TYPE);
					return;
				}
				ProtocolManager.execProtocol(mContext, tag.protocol, "");
				ContentValues values = new ContentValues();
				values.put("label_name", tag.name);
				StatisticsUtil.ALL.onEvent(R.string.um_client_fx_tansuo_label_click);
			}
		});
	}

	/**
	 * Holds the single tag TextView, looked up once at creation.
	 */
	class HotTagHolder extends RecyclerView.ViewHolder {
		TextView text;
		public HotTagHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.display_tag);
		}
	}
}
