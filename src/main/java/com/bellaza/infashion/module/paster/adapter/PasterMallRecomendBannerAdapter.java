/*
 * Pages a banner of images in a ViewPager, one ImageView per Item URL, and reports page taps by
 * position. instantiateItem caches each ImageView it creates in mListViews at its position and
 * reuses it later, so each image is requested once per data set. destroyItem only detaches the
 * view and clears its listener, leaving it in the cache. resetDatas empties that cache along with
 * the items, so new data gets new views and fresh image loads.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PasterMallRecomendBannerAdapter extends PagerAdapter {

	private final String lOG_TAG = "PasterMallRecomendBannerAdapter";

	private Context mContext;
	/**
	 * Item i is shown on page i, and getCount is this list's size.
	 */
	private List<Item> mListDatas = new ArrayList<Item>();
	private OnItemPageClickListener mOnItemPageClickListener;

	/**
	 * Views cached by page position; entries stay null until that page is first created.
	 */
	private List<View> mListViews = new ArrayList<View>();

	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public DisplayImageOptions optionsNone;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public PasterMallRecomendBannerAdapter(Context context) {
		super();
		this.mContext = context;
		// One placeholder covers loading, empty URI and failure, and corners are rounded by the
		// pixel value dip2px returns for 6.
		optionsNone = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.paster_non_point) // resource or
																	// drawable
				.showImageForEmptyUri(R.drawable.paster_non_point) // resource
				.showImageOnFail(R.drawable.paster_non_point) // resource or
																// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new RoundedBitmapDisplayer(CommonUtils.dip2px(
								mContext, 6))).build();
	}

	public List<Item> getDatas() {
		return mListDatas;
	}

	public void resetDatas(List<Item> listDatas) {
		this.mListDatas.clear();
		this.mListDatas.addAll(listDatas);
		this.mListViews.clear();
		notifyDataSetChanged();
	}

	public static class Item {
		public String m_Name;
		public String m_Url;

		public Item(String m_Name, String m_Url) {
			super();
			this.m_Name = m_Name;
			this.m_Url = m_Url;
		}
	}

	public interface OnItemPageClickListener {
		void onItemClick(int pos);
	}

	public void setOnItemPageClickListener(
			OnItemPageClickListener onItemPageClickListener) {
		this.mOnItemPageClickListener = onItemPageClickListener;
	}

	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the view itself, since instantiateItem returns the ImageView as the
		// page's key object.
		return view != null ? view.equals(object) : object == null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((View) object).setOnClickListener(null);
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		ImageView iv = null;
		// Positions past the end of the cache get a new view, which is loaded and stored at its position.
		if(position >= mListViews.size()){
			iv = null;
		}else{
			iv = (ImageView) mListViews.get(position);
		}
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader
					.displayImage(mListDatas.get(position).m_Url, iv,
							optionsNone, animateFirstListener);
			// Pads the cache with nulls so set can reach position: creating page 3 with a cache of
			// size 1 adds nulls at 1, 2 and 3, then stores the view at 3.
			while (mListViews.size() <= position) {
				mListViews.add(null);
			}
			mListViews.set(position, iv);
		}
		// The listener keeps the position fixed at creation, which matches the cached view until
		// resetDatas clears the cache.
		iv.setOnClickListener(new ItemOnClickListener(position));
		((ViewPager) view).addView(iv, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return iv;
	}

	/**
	 * Stores the page position in a field so each page reports its own index.
	 */
	private class ItemOnClickListener implements View.OnClickListener {
		private int m_Position;

		public ItemOnClickListener(int position) {
			super();
			this.m_Position = position;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemPageClickListener != null) {
				mOnItemPageClickListener.onItemClick(m_Position);
			}
		}
	}
}
