/*
 * Shows another user's posts as a grid of square cells, three per screen width, each with the
 * cover photo of one post. addItems fills the list, and the adapter does not notify itself, so the
 * caller must refresh the view. Binding loads the first photo with Glide and shows a count badge
 * for posts with several photos. A tap hands the post to goToPhotoDetail, which opens the detail
 * screen with the ids of every loaded post.
 */
package com.bellaza.infashion.diary.other.v260.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanUserPhoto.BeanFriendData.BeanItem;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiaryOtherGridAdapter extends ZoomRecyclerViewAdapter {
	/**
	 * The only view type this adapter reports, whatever the position.
	 */
	private static final int ITEM_NORMAL = 0;

	private List<BeanItem> mItems;

	private OnItemClickListener mOnItemClickListener;

	private LayoutInflater mInflater;

	/**
	 * Read once in the constructor; every cell and image size is derived from it.
	 */
	private int mScreenWidth;

	private BeanMyCard mMyCard;

	public BeanMyCard getCard() {
		return mMyCard;
	}

	public void setCard(BeanMyCard myCard) {
		mMyCard = myCard;
	}

	/**
	 * With isIsRefreshing true the list is cleared first, so a refresh with null items empties the
	 * grid; without it, items are appended after the current ones.
	 */
	public void addItems(List<BeanItem> items, boolean isIsRefreshing) {
		if (isIsRefreshing) {
			mItems.clear();
		}

		if (items != null) {
			mItems.addAll(items);
		}
	}

	public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
		this.mOnItemClickListener = mOnItemClickLitener;
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public DiaryOtherGridAdapter(Activity activity) {
		super(activity);
		mInflater = LayoutInflater.from(activity);
		DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
		mScreenWidth = outMetrics.widthPixels;

		mItems = new ArrayList<BeanItem>();
	}

	@Override
	protected void setFooterItem(FooterViewHolder holder) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

		View view = mInflater.inflate(R.layout.diary_core_item_grid, parent, false);
		ViewGroup.LayoutParams ll = view.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives 360 by 360 pixel cells.
		ll.width = mScreenWidth / 3;
		ll.height = mScreenWidth / 3;
		view.setLayoutParams(ll);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		final ItemViewHolder ivh = (ItemViewHolder) holder;
			final BeanItem item = mItems.get(position);

			// A recycled holder may still show an earlier post, so its image, badge and click
			// listener are cleared before returning.
			if (item.photo_info == null || item.photo_info.photos == null || item.photo_info.photos.size() <= 0) {
				Glide.with(mActivity).clear(ivh.ivGrid);
				ivh.tvNumberMulti.setVisibility(View.GONE);
				ivh.ivGrid.setOnClickListener(null);
				return;
			}

			ViewGroup.LayoutParams ll = ivh.ivGrid.getLayoutParams();
			// The image is 10 pixels smaller than its cell, so 1080 gives a 350-pixel image inside
			// a 360-pixel cell.
			ll.width = mScreenWidth / 3 - 10;
			ll.height = mScreenWidth / 3 - 10;
			ivh.ivGrid.setLayoutParams(ll);

			if (item.photo_info.photos != null) {
				int pnum = item.photo_info.photos.size();
				if (pnum > 0) {
					String url = item.photo_info.photos.get(0).url;
					Glide.with(mActivity).load(url).centerCrop().placeholder(R.drawable.placeholder_test).transition(DrawableTransitionOptions.withCrossFade()).into(ivh.ivGrid);
				}
				// A post with 4 photos shows "4" on the badge, and a single photo hides it.
				if (pnum > 1) {
					ivh.tvNumberMulti.setVisibility(View.VISIBLE);
					ivh.tvNumberMulti.setText(String.valueOf(pnum));
				} else {
					ivh.tvNumberMulti.setVisibility(View.GONE);
				}
			}

			// The click captures this item, so a tap opens the post bound here even after the
			// holder is reused.
			ivh.ivGrid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPhotoDetail(item);
				}
			});
	}

	/**
	 * Does nothing until setCard has supplied the owner's card. The detail list is built from
	 * every loaded item, not only the clicked one. Items with a null photo_info are left out.
	 */
	private void goToPhotoDetail(BeanItem beanItem) {
		if (mMyCard == null) {
			return;
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_other_inDiary_clickpic);
		// goto photo details
		List<BeanPhotoDetail> beanPhotoDetails = new ArrayList<BeanPhotoDetail>();
		int size = mItems.size();
		for (int i = 0; i < size; i++) {
			BeanItem item = mItems.get(i);
			// Posts without photo_info have no id, so they are left out of the list the detail
			// screen pages through.
			if (item.photo_info == null) {
				continue;
			}
			BeanPhotoDetail beanPhotoDetail = new BeanPhotoDetail();
			beanPhotoDetail.photoId = item.photo_info.id;
			beanPhotoDetail.userId = mMyCard.data.id;
			beanPhotoDetails.add(beanPhotoDetail);
		}
		Intent intent = new Intent(mActivity, InConfig.InActivity.PHOTOGALLERY.getActivityClass());
		intent.setClass(mActivity, InConfig.InActivity.PHOTO_DETAIL_NEW.getActivityClass());
		// The clicked id picks the start photo, and all entries carry the card owner's id rather
		// than an id from each post.
		intent.putExtra("photo_id", beanItem.photo_info.id);
		intent.putExtra("user_id", mMyCard.data.id);
		intent.putExtra("data_list", (Serializable) beanPhotoDetails);
		InLauncher.startActivity(mActivity, intent);
	}

	@Override
	public int getBasicItemCount() {
		// The null check is a guard only, because the constructor always creates the list.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public int getBasicItemType(int position) {
		return ITEM_NORMAL;
	}

	// **************************ViewHolder****************************
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public final ImageView ivGrid;
		public final TextView tvNumberMulti;

		public ItemViewHolder(View view) {
			super(view);
			// The font is applied before the child views are looked up, so the badge text uses it
			// too.
			FontUtil.apply(view);

			ivGrid = (ImageView) view.findViewById(R.id.iv_diary_timeline_grid);
			tvNumberMulti = (TextView) view.findViewById(R.id.tv_number_multi_photo);
		}
	}

}
