/*
 * Pages through photos in a ViewPager. Each page is a plain ImageView built on demand and loaded
 * from its item's mUri through the shared image loader. The same placeholder shows while loading,
 * for an empty URI and on failure, and images are cached in memory and on disk. resetDatas
 * replaces the contents of the adapter's own list. Because getItemPosition always answers
 * POSITION_NONE, each reset makes the pager destroy and recreate every live page. A tap on a page
 * reports its position to the optional OnItemPageClickListener.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.interfaces.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SimplePhotoViewPagerAdapter extends PagerAdapter {
    private final String LOG_TAG = SimplePhotoViewPagerAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * getDatas returns this list itself, not a copy.
     */
    private List<Item> mListDatas = new ArrayList<Item>();
    private List<View> mListViews = new ArrayList<View>();

	private DisplayImageOptions mOptionsNone;

    private ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public List<Item> getDatas() {
		return mListDatas;
	}

	/**
	 * Copies the items into the adapter's own list, so later edits to the argument don't reach the
	 * pager. The argument must not be the list from getDatas: that list is cleared first, which
	 * would leave the pager empty.
	 */
	public void resetDatas(List<Item> pListResults) {
		mListDatas.clear();
		mListDatas.addAll(pListResults);
		notifyDataSetChanged();
	}

	private OnItemPageClickListener mOnItemPageClickListener;

	public void setOnItemPageClickListener(OnItemPageClickListener pOnItemPageClickListener) {
		this.mOnItemPageClickListener = pOnItemPageClickListener;
	}

	/**
	 * Of the three fields, only mUri is read by this adapter.
	 */
	public static class Item {
		public String mName;
		public String mUrl;
        public String mUri;

		public Item(String pName, String pUrl, String pUri) {
			this.mName = pName;
			this.mUrl = pUrl;
            this.mUri = pUri;
		}
	}

	public SimplePhotoViewPagerAdapter(Context pContext) {
		this.mContext = pContext;
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888 and drops the alpha
		// channel.
		mOptionsNone = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.non_point) // resource or drawable
				.showImageForEmptyUri(R.drawable.non_point) // resource or drawable
				.showImageOnFail(R.drawable.non_point) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public int getItemPosition(Object pObject) {
		// Marking every page as gone makes the pager rebuild all pages after notifyDataSetChanged;
		// otherwise the old images would stay after resetDatas.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View pView, Object pObject) {
		// Each page object is the ImageView returned by instantiateItem, so comparing the view
		// with the object identifies it.
		return pView != null ? pView.equals(pObject) : pObject == null;
	}

	/**
	 * Clears the page's click listener before detaching it, so the removed view no longer refers
	 * to this adapter's listener.
	 */
	@Override
	public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
		((View) pObject).setOnClickListener(null);
		pContainer.removeView(((View) pObject));
	}

	@Override
	public Object instantiateItem(ViewGroup pContainer, int pPosition) {
		ImageView imageView = new ImageView(mContext);

        // Loads from mUri, not mUrl; the listener instance is shared by all pages.
        mImageLoader.displayImage(mListDatas.get(pPosition).mUri, imageView, mOptionsNone, mAnimateFirstListener);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// The position is fixed when the page is created, and it stays correct because every reset
		// rebuilds the pages.
		View.OnClickListener imageViewOnClickListener = new ItemOnClickListener(pPosition);
		imageView.setOnClickListener(imageViewOnClickListener);

		((ViewPager) pContainer).addView(imageView);

		// The returned view is the key object that the pager later passes to isViewFromObject and
		// destroyItem.
		return imageView;
	}

	private class ItemOnClickListener implements View.OnClickListener {
		private int m_Position;

		public ItemOnClickListener(int pPosition) {
			this.m_Position = pPosition;
		}

		@Override
		public void onClick(View pView) {
			if (SimplePhotoViewPagerAdapter.this.mOnItemPageClickListener != null) {
				SimplePhotoViewPagerAdapter.this.mOnItemPageClickListener.onItemClick(m_Position);
			}
		}
	}

	/**
	 * Receives the position of the tapped page.
	 */
	public static interface OnItemPageClickListener {
		public void onItemClick(int pPosition);
	}
}
