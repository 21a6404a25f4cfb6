/*
 * Supplies ViewPager pages that each show one example photo of a sticker, with a mask laid over it
 * when the sticker group has been deleted. resetDatas fills mListDatas and getCount reads it.
 * instantiateItem builds or reuses a page for each position from mCacheViews, binds it through
 * setDataToView, records an exposure for the item's paster and adds the page to the pager.
 * mIsGroupDeleted is read only while binding, so setIsGroupDeleted affects pages bound after it is
 * called.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPasterExamplePhotoItem;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/** 贴纸详情对话框中贴纸详情列表的ViewPager的Adapter*/
public class UsingPlaytipsDialogPagerAdapter extends BasePagerAdapter {

	/**
	 * When PatchProxy.isSupport reports a redirect for a method, accessDispatch handles the call
	 * and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private List<BeanDataPasterExamplePhotoItem> mListDatas = new ArrayList<BeanDataPasterExamplePhotoItem>();
	/**
	 * Read by setDataToView on each bind. Changing it does not refresh pages that are already
	 * shown.
	 */
	private boolean mIsGroupDeleted;

	/**
	 * Pages are kept by position for the life of the adapter. Since destroyItem removes nothing, a
	 * page inflated once is reused whenever its position comes back.
	 */
	private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();
	/**
	 * Shared by all pages: each photo is fitted whole inside its view, and 12 is passed as the
	 * corner radius.
	 */
	private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
		.scaleType(CommonImageLoaderConfig.ScaleType.FIT_CENTER).roundCornerRadius(12f);
	private int mCellOfItemViewWidth;		// 支持图片item的宽
	private int mCellOfItemViewHeight;		// 支持图片item的高
	private OnItemPageClickListener mOnItemPageClickListener;	// 图片被点击出发的回调函数

	public UsingPlaytipsDialogPagerAdapter(Context context) {
		super(context);
	}

	public void setCellOfItemViewWidthHeight(int width, int height) {
		mCellOfItemViewWidth = width;
		mCellOfItemViewHeight = height;
	}

	public List<BeanDataPasterExamplePhotoItem> getDatas() {
		return mListDatas;
	}

	public void resetDatas(List<BeanDataPasterExamplePhotoItem> listDatas) {
		if (PatchProxy.isSupport(new Object[]{listDatas}, this, changeQuickRedirect, false, 15403, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{listDatas}, this, changeQuickRedirect, false, 15403, new Class[]{List.class}, void.class);
			return;
		}
		// Replaces the list wholesale. Cached pages stay keyed by position and are rebound with
		// the new item when they are next instantiated.
		mListDatas.clear();
		mListDatas.addAll(listDatas);
		notifyDataSetChanged();
	}

	/** 该贴纸组是否已经被删除，如果已经被删除，则图片显示一个遮罩*/
	public void setIsGroupDeleted(boolean isGroupDeleted) {
		mIsGroupDeleted = isGroupDeleted;
	}

	public void setOnItemPageClickListener(OnItemPageClickListener listener) {
		mOnItemPageClickListener = listener;
	}

	public interface OnItemPageClickListener {
		void onItemClick(BeanDataPlaytipsItem data, int position);
	}

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15404, new Class[0], int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15404, new Class[0], int.class)).intValue();
		}
		return mListDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// Holds because instantiateItem returns the page view itself as the key object.
		return view == o;
	}

	/**
	 * Nothing is detached here. Pages stay in the container until instantiateItem removes them
	 * before adding them again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 15405, new Class[]{ViewGroup.class, int.class}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 15405, new Class[]{ViewGroup.class, int.class}, Object.class);
		}
		final BeanDataPasterExamplePhotoItem itemData = mListDatas.get(position);
		// Cache lookup by position. For example, returning to page 2 reuses the view first
		// inflated for page 2 instead of inflating a new one.
		ViewGroup convertView = mCacheViews.get(position);
        if (convertView == null) {
            convertView = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_using_playtips_pager, container, false);
            mCacheViews.put(position,convertView);
        }
        // Rebinding runs on cached views too, so the image and the mask match the current data and
        // mIsGroupDeleted.
        setDataToView(convertView,itemData,position);

        // A cached page can still be attached from an earlier call, since destroyItem leaves it in
        // place. addView on a view that already has a parent throws IllegalStateException, so the
        // page is detached first.
        if (convertView.getParent() != null) {
            container.removeView(convertView);
        }
		// An exposure is recorded each time a page is instantiated, including cached pages that
		// are reused.
		PasterExposureStatistics.instance(mContext).recordExposuredForPasterList(itemData.paster);
        ((ViewPager) container).addView(convertView);

        return convertView;
	}

	/** 根据数据，为Item赋值 */
	private void setDataToView(View view, final BeanDataPasterExamplePhotoItem itemData, final int position) {
		if (PatchProxy.isSupport(new Object[]{view, itemData, new Integer(position)}, this, changeQuickRedirect, false, 15406, new Class[]{View.class, BeanDataPasterExamplePhotoItem.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view, itemData, new Integer(position)}, this, changeQuickRedirect, false, 15406, new Class[]{View.class, BeanDataPasterExamplePhotoItem.class, int.class}, void.class);
			return;
		}
		// 设置图片显示
		CommonAsyncImageView ivCover = (CommonAsyncImageView) view.findViewById(R.id.iv_cover);
		ImageLoaderHelper.loadImage(ivCover,itemData.url,mConfig);

		// 如果该组贴纸已经被删除，则图片显示一个遮罩
		View viewMask = view.findViewById(R.id.mask);
		// Both branches set visibility explicitly, because a reused page may still carry the mask
		// state from its previous bind.
		if (mIsGroupDeleted) {
			viewMask.setVisibility(View.VISIBLE);
		} else {
			viewMask.setVisibility(View.GONE);
		}
	}


}
