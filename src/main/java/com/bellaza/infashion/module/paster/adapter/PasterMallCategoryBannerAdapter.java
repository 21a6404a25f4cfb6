/*
 * Feeds a `ViewPager` banner with one `ImageView` per `Item`, loaded from `m_Url` through
 * Universal Image Loader with 6dp rounded corners and a placeholder drawable for the loading,
 * empty and failed states. Each page's view is cached by position in `mListViews`, so a page
 * scrolled back into view is re-attached without reloading its image. `resetDatas` swaps the data
 * and empties that cache. Because `getItemPosition` reports `POSITION_NONE`, the pager then
 * rebuilds every page from the new items. A page tap reports its position to
 * `OnItemPageClickListener`.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PasterMallCategoryBannerAdapter extends PagerAdapter{
	private final String LOG_TAG = "PasterMallCategoryBannerAdapter";
	private Context mContext;
	private List<Item> mListDatas = new ArrayList<>();
	/**
	 * Cache of page views indexed by page position. Slots for pages not yet created are padded
	 * with nulls.
	 */
	private List<View> mListViews = new ArrayList<View>();
	private OnItemPageClickListener mOnItemPageClickListener;
	public DisplayImageOptions optionsNone;
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public PasterMallCategoryBannerAdapter(Context context) {
		mContext = context;
		// `RGB_565` uses two bytes per pixel instead of `ARGB_8888`'s four. The corner radius is
		// converted from 6dp to pixels for the current screen.
		optionsNone = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.paster_non_point)
				.showImageForEmptyUri(R.drawable.paster_non_point).showImageOnFail(R.drawable.paster_non_point)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(mContext, 6))).build();
	}

	public List<Item> getDatas() {
		return mListDatas;
	}


	public void resetDatas(List<Item> datas) {
		mListDatas.clear();
		mListDatas.addAll(datas);
		// The cache must be emptied along with the data, or a new item at a reused position would
		// show the old image.
		mListViews.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Returning `POSITION_NONE` makes the pager treat every existing page as gone after
	 * `notifyDataSetChanged`, forcing each one to be destroyed and instantiated again.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	public void setOnItemPageClickListener(OnItemPageClickListener onItemPageClickListener) {
		this.mOnItemPageClickListener = onItemPageClickListener;
	}

	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by `instantiateItem` is the page view itself, so the two are matched
		// by equality.
		return view != null ? view.equals(object) : object == null;
	}

	/**
	 * The view is detached and loses its listener, but it stays in `mListViews`, so a later
	 * `instantiateItem` for this position re-adds the same view.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((View) object).setOnClickListener(null);
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// reuse a page view created earlier for this position, if any
		View view = position >= mListViews.size() ? null : mListViews.get(position);
		// The image load starts only on a cache miss, so each position loads once until the next
		// `resetDatas`.
		if (view == null) {
			view = new ImageView(mContext);
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(mListDatas.get(position).m_Url, (ImageView) view, optionsNone, animateFirstListener);
			// The cache is padded up to the position first. For example, with size 1 and position
			// 3, nulls fill indexes 1, 2 and 3, then index 3 is set.
			while (mListViews.size() <= position) {
				mListViews.add(null);
			}
			mListViews.set(position, (ImageView) view);
		}

		// A new listener is attached on every instantiation because `destroyItem` cleared the
		// previous one.
		view.setOnClickListener(new ItemOnClickListener(position));
		((ViewPager) container).addView(view);
		return view;
	}

	/**
	 * Stores the page index from instantiation time and forwards it when tapped.
	 */
	private class ItemOnClickListener implements View.OnClickListener {
		private int m_Position;

		public ItemOnClickListener(int position) {
			this.m_Position = position;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemPageClickListener != null) {
				mOnItemPageClickListener.onItemClick(m_Position);
			}
		}
	}

	public interface OnItemPageClickListener {
		void onItemClick(int position);
	}

	/**
	 * Only `m_Url` is read by this adapter.
	 */
	public static class Item {
		public String m_Url;
		public String m_Name;

		public Item(String name, String url) {
			m_Name = name;
			m_Url = url;
		}
	}

}
