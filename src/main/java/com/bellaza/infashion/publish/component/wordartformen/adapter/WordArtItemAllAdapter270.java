/*
 * Feeds a RecyclerView with art-text items of two kinds: description rows that show text and
 * square image tiles that report clicks. Each Item carries its own view type, which
 * getItemViewType returns and onCreateBasicItemViewHolder uses to pick the layout.
 * onBindBasicItemView then fills the holder for that type. Tile size is derived from the screen
 * width read once in the constructor.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.adapter.base.DefaultRecyclerAdapterWithHeaderFooter;
import com.bumptech.glide.Glide;

public class WordArtItemAllAdapter270 extends DefaultRecyclerAdapterWithHeaderFooter<WordArtItemAllAdapter270.Item> {
	private int mScreenWidth = -1;
	public static final int TYPE_DESC = 101;
	public static final int TYPE_NORM = 102;

	/**
	 * Row model; type should be TYPE_DESC or TYPE_NORM, and url or text is read depending on it.
	 */
	public static final class Item {
		public BeanArtText bean;
		public int position = -1;
		public int type = -1;
		public String id = "";
		public String url = "";
		public String text = "";
	}

	public WordArtItemAllAdapter270(Context context) {
		super(context);
		mScreenWidth = DisplayUtil.getScreenWidth(context);
	}

	@Override
	public int getItemViewType(int position) {
		// A null item here throws NullPointerException. The default type -1 falls through to the
		// normal layout when views are created.
		Item item = getItem(position);
		return item.type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_DESC) {
			view = mInflater.inflate(R.layout.publish_art_text_choose_item_desc, parent, false);
		} else if (viewType == TYPE_NORM) {
			view = mInflater.inflate(R.layout.publish_art_text_choose_item_normal, parent, false);
		} else {
			view = mInflater.inflate(R.layout.publish_art_text_choose_item_normal, parent, false);
		}

		return new Holder(view, viewType);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof Holder) {
			final Holder h = (Holder) holder;
			final Item item = getItem(position);

			if (item == null) {
				return;
			}

			// A description item with empty text matches neither branch, so its holder keeps
			// whatever it showed before.
			if (item.type == TYPE_DESC && !TextUtils.isEmpty(item.text)) {
				h.desc.setText(item.text);
				// Description rows carry no click action.
				h.itemView.setOnClickListener(null);
			} else if (item.type == TYPE_NORM) {
				ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
				// Two tiles per row: half of the screen width after 10dp is taken off. A
				// 1080-pixel screen where 10dp converts to 30 pixels gives 525-pixel squares.
				int width = (mScreenWidth - DisplayUtil.dip2px(mContext, 10)) / 2;
				lp.width = width;
				lp.height = width;
				h.itemView.setLayoutParams(lp);
				if (!TextUtils.isEmpty(item.url)) {
					ImageLoaderHelper.loadImage(h.image, Uri.parse(item.url), ImageLoaderCommonConfig.configPhoto);
				} else {
					// Clearing the Glide target cancels any pending load on a recycled tile.
					Glide.with(mContext).clear(h.image);
				}
				h.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							// Reports the position passed to this bind call, captured by the
							// anonymous listener.
							mOnItemClickListener.onItemClick(position);
						}
					}
				});
			}
		}
	}

	public static class Holder extends RecyclerView.ViewHolder {
		int type;
		TextView desc;
		CommonAsyncImageView image;

		/**
		 * The second argument is the view type, kept in type, not a position.
		 */
		public Holder(View view, int pos) {
			super(view);
			type = pos;

			desc = (TextView) view.findViewById(R.id.item_desc);
			image = (CommonAsyncImageView) view.findViewById(R.id.item_image);
		}
	}
}
