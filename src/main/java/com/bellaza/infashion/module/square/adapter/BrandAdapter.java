/*
 * Binds a list of brands into a RecyclerView whose header and footer are switched off, so every
 * adapter position is a brand row. onCreateBasicItemViewHolder inflates a row and applies the app
 * font once per view. onBindBasicItemView then fills the texts and logo and wires one click
 * listener that routes to the brand's tag page. It also fills a nested horizontal RecyclerView of
 * the brand's photos, creating its layout manager and adapter on the first bind of a view and only
 * swapping data on later binds of a recycled view.
 */
package com.bellaza.infashion.module.square.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.bean.BeanDataBrand;
import com.bellaza.infashion.module.square.bean.BeanPhoto;
import com.bellaza.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部品牌: one row per brand with its logo, name, join count and a horizontal strip of its
 * photos. Tapping the logo or name opens the brand's tag page.
 */
public class BrandAdapter extends RecyclerViewAdapterWithHeaderFooter {

	/**
	 * Rows shown; kept by reference, so the activity adds to it and notifies.
	 */
	private List<BeanDataBrand> mList;

	/**
	 * Uses the same drawable while the logo loads and when loading fails, and center-crops the
	 * logo.
	 */
	private CommonImageLoaderConfig mLogoConfig = CommonImageLoaderConfig.newInstance().
			defaultImage(R.drawable.bussiness_default_photo).
			failedImage(R.drawable.bussiness_default_photo).
			scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

	public BrandAdapter(Activity activity, List<BeanDataBrand> list) {
		super(activity);
		// A null list becomes a new empty list, so getBasicItemCount returns 0 instead of
		// throwing.
		mList = list == null ? new ArrayList<BeanDataBrand>() : list;
	}

	@Override
	public boolean useHeader() {
		// With both flags false, the header and footer hooks below are left empty and return null.
		return false;
	}

	@Override
	public boolean useFooter() {
		return false;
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
		return null;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.square_listview_child_brand, parent, false);
		FontUtil.apply(itemView);
		return new BrandViewHolder(itemView);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		final BrandViewHolder brandHolder = (BrandViewHolder) holder;
		final BeanDataBrand brand = mList.get(position);

		// Null fields are set to empty text rather than skipped, so a recycled row never keeps the
		// text of the brand it showed before.
		brandHolder.mTvName.setText(brand.name != null ? brand.name : "");
		brandHolder.mTvJoinCount.setText(brand.join_count != null ? brand.join_count : "");
		ImageLoaderHelper.loadImage(brandHolder.mIvLogo, brand.clogo, mLogoConfig);

		// The listener captures the brand bound at this call, and each bind replaces the listener
		// on both views, so a click always uses the row's current brand.
		View.OnClickListener openBrand = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an id nothing is routed and a toast is shown instead; the route name and
				// the tag_id key are used as they stand.
				if (brand.id != null) {
					Router.buildParams().
							withString("tag_id", brand.id).
							toActivity(v.getContext(), "tag/detial");
				} else {
					ToastUtil.showTextLong(v.getContext(), v.getContext().getString(R.string.square_text_can_not_jump));
				}
			}
		};
		brandHolder.mIvLogo.setOnClickListener(openBrand);
		brandHolder.mTvName.setOnClickListener(openBrand);

		if (brand.photos != null && brand.photos.size() > 0) {
			brandHolder.mRvPhoto.setVisibility(View.VISIBLE);
			// Copies the photos into a new ArrayList, so the nested adapter gets a list separate
			// from brand.photos.
			ArrayList<BeanPhoto> photos = new ArrayList<BeanPhoto>(brand.photos);
			// A recycled row already carries its nested adapter, so the layout manager and adapter
			// are created only once per row view.
			BrandRecyclerAdapter adapter = (BrandRecyclerAdapter) brandHolder.mRvPhoto.getAdapter();
			if (adapter == null) {
				LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				brandHolder.mRvPhoto.setLayoutManager(layoutManager);
				adapter = new BrandRecyclerAdapter(photos);
				// mBrandId is set in both branches, so the photo strip is tied to the brand now
				// bound and not to one bound earlier.
				adapter.mBrandId = brand.id;
				brandHolder.mRvPhoto.setAdapter(adapter);
			} else {
				adapter.mBrandId = brand.id;
				adapter.setList(photos);
				// Resets the strip to its first photo; otherwise a recycled row would keep the
				// previous brand's scroll offset.
				brandHolder.mRvPhoto.scrollToPosition(0);
			}
		} else {
			// A null or empty photo list hides the strip entirely.
			brandHolder.mRvPhoto.setVisibility(View.GONE);
		}
	}

	@Override
	public int getBasicItemCount() {
		return mList.size();
	}

	@Override
	public int getBasicItemType(int position) {
		// Every row has the same layout, so a single view type is returned.
		return 0;
	}

	/**
	 * Looks up the four row views once, when the view is created, so binds do not repeat
	 * findViewById.
	 */
	public static class BrandViewHolder extends RecyclerView.ViewHolder {
		CommonAsyncImageView mIvLogo;
		TextView mTvName;
		TextView mTvJoinCount;
		RecyclerView mRvPhoto;

		public BrandViewHolder(View itemView) {
			super(itemView);
			mIvLogo = (CommonAsyncImageView) itemView.findViewById(R.id.square_iv_brand_logo);
			mTvName = (TextView) itemView.findViewById(R.id.square_tv_name);
			mTvJoinCount = (TextView) itemView.findViewById(R.id.square_tv_brand_join_count);
			mRvPhoto = (RecyclerView) itemView.findViewById(R.id.square_rv_photo);
		}
	}
}
