/*
 * Feeds a RecyclerView list of art-text choices built from Item objects, where each item's type
 * picks one of two layouts: a description row or a square image cell. getItemViewType returns the
 * item's own type, and onCreateBasicItemViewHolder inflates the matching layout into a Holder.
 * onBindBasicItemView then fills the text or loads the image and, for image cells only, sends
 * clicks with the bound position to the inherited item listener. The screen width read in the
 * constructor sizes every image cell. Each method first hands the call to an installed Robust
 * patch when there is one.
 */
package com.bellaza.infashion.publish.component.arttext;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.adapter.base.DefaultRecyclerAdapterWithHeaderFooter;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishArtTextChooseAdapter extends DefaultRecyclerAdapterWithHeaderFooter<PublishArtTextChooseAdapter.Item> {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final int TYPE_DESC = 101;
	public static final int TYPE_NORM = 102;

	/**
	 * Overwritten in the constructor with the screen width in pixels. The -1 is only the value
	 * before that runs.
	 */
	private int mScreenWidth = -1;

	public PublishArtTextChooseAdapter(Context context) {
		super(context);
		mScreenWidth = DisplayUtil.getScreenWidth(context);
	}

	@Override
	public int getItemViewType(int pos) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 18306, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return (int)PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 18306, new Class[]{Integer.TYPE}, Integer.TYPE);
		}
		// Items must carry TYPE_DESC or TYPE_NORM, since only those two types get a layout.
		return getItem(pos).type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 18307, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 18307, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		}
		View v = null;
		if (type == TYPE_DESC) {
			v = mInflater.inflate(R.layout.publish_art_text_choose_item_desc, parent, false);
		} else if (type == TYPE_NORM) {
			v = mInflater.inflate(R.layout.publish_art_text_choose_item_normal, parent, false);
		}
		return new Holder(v, type);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder basicHolder, int pop) {
		if (PatchProxy.isSupport(new Object[]{basicHolder, new Integer(pop)}, this, changeQuickRedirect, false, 18308, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{basicHolder, new Integer(pop)}, this, changeQuickRedirect, false, 18308, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Holders of any other class are left untouched.
		if (!(basicHolder instanceof Holder)) {
			return;
		}
		final Holder holder = (Holder) basicHolder;
		final Item item = getItem(pop);
		if (item == null) {
			return;
		}
		// A description row with empty text is not bound at all. A non-empty one gets its text and
		// loses any click listener, so only image cells respond to taps.
		if (item.type == TYPE_DESC && !TextUtils.isEmpty(item.text)) {
			holder.desc.setText(item.text);
			holder.itemView.setOnClickListener(null);
		} else if (item.type == TYPE_NORM) {
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			// Square cell whose side is half of the screen width minus 10dp. For example, at 1080
			// px wide and density 3: (1080 - 30) / 2 = 525 px for both width and height.
			lp.height = lp.width = (mScreenWidth - DisplayUtil.dip2px(mContext, 10.0f)) / 2;
			holder.itemView.setLayoutParams(lp);
			// An empty url skips the load and clears whatever the recycled image view showed.
			if (!TextUtils.isEmpty(item.url)) {
				ImageLoaderHelper.loadImage(holder.image, item.url, ImageLoaderCommonConfig.configPhoto);
			} else {
				Glide.with(mContext).clear(holder.image);
			}
			// A new listener is set on each bind, replacing the one left by the view's previous
			// item.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				@Instrumented
				public void onClick(View v) {
					// The click is reported to the GrowingIO agent before the patch check, so it
					// is recorded whether or not a patch handles it.
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18309, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18309, new Class[]{View.class}, Void.TYPE);
						return;
					}
					if (mOnItemClickListener != null) {
						// Reports the position captured at bind time. The listener is checked at
						// click time, so it may be set after binding.
						mOnItemClickListener.onItemClick(pop);
					}
				}
			});
		}
	}

	/**
	 * Plain data for one row. The type selects the layout, text feeds description rows and url
	 * feeds image cells. position, id and bean are not read by this adapter.
	 */
	public final static class Item {
		public int position = -1;
		public int type = -1;
		public String id = "";
		public String url = "";
		public String text = "";
		public BeanArtText bean;
	}

	public static class Holder extends RecyclerView.ViewHolder {
		int type;
		CommonAsyncImageView image;
		TextView desc;

		public Holder(View v, int type) {
			super(v);
			this.type = type;
			// Both lookups run for either layout. Binding only uses desc for TYPE_DESC and image
			// for TYPE_NORM.
			desc = (TextView) v.findViewById(R.id.item_desc);
			image = (CommonAsyncImageView) v.findViewById(R.id.item_image);
		}

	}

}
