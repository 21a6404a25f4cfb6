/*
 * Splits a flat list of recommended suits into fixed-size pages for a ViewPager, each page holding
 * a GridView driven by PasterMallSuitGridOfPagerAdapter. resetDatas builds the page lists and then
 * rebinds any page views already inflated. instantiateItem inflates a page on first request,
 * caches it in pageViews by position, and binds its grid if the page has data. Page views are
 * never dropped from the cache, so later refreshes reach every page that has been shown. Grid
 * clicks are translated into the suit, its page index and its index within the page, and passed to
 * one OnItemPageClickListener.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterMallBeanDataRecommed;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallSuitPagerAdapter extends BasePagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;

	private final String tag = PasterMallSuitPagerAdapter.class.getSimpleName();

	/**
	 * Static, so the page size is shared by every instance of this adapter. It must be set to a
	 * positive value before resetDatas, which divides by it.
	 */
	public static int mCountPerPage;

	/**
	 * Inflated page views keyed by page position. Entries are added in instantiateItem and never
	 * removed.
	 */
	private SparseArray<ViewGroup> pageViews = new SparseArray<ViewGroup>();

	/**
	 * One list per page; getCount returns how many there are.
	 */
	private List<List<PasterMallBeanDataRecommed.PasterMallRecommedDatas>> pageDatas = new ArrayList<List<PasterMallBeanDataRecommed.PasterMallRecommedDatas>>();

	private OnItemPageClickListener itemClickListener;
	
	private int itemWidth;
	private int itemHeight;

	private boolean isDestroyed;
	private boolean isInEditMode;
	private ViewPager viewPager;
	private int pageCount;

	public PasterMallSuitPagerAdapter(Context context) {
		super(context);
	}

	public void setViewPager(ViewPager vp) {
		viewPager = vp;
	}

	public void setCellOfItemViewWidthHeight(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	public void setDestroyed(boolean destroyed) {
		isDestroyed = destroyed;
	}

	/**
	 * Returns the live page lists, not a copy.
	 */
	public List<List<PasterMallBeanDataRecommed.PasterMallRecommedDatas>> getDatas() {
		return pageDatas;
	}

	public List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> getRawDatas() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1185, new Class[]{}, List.class)){
			return (List<PasterMallBeanDataRecommed.PasterMallRecommedDatas>)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1185, new Class[]{}, List.class);
		}else{
			// Concatenates the pages in order into a new list, so callers can change the result
			// without touching pageDatas.
			List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> suits = new ArrayList<PasterMallBeanDataRecommed.PasterMallRecommedDatas>();
	
			for (List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> suit : pageDatas) {
				suits.addAll(suit);
			}
	
			return suits;
		}
	}

	/**
	 * Only pages already inflated are refreshed. A page whose grid has no adapter yet, because it
	 * was empty when inflated, is skipped.
	 */
	public void refreshAllPage() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1186, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1186, new Class[]{}, Void.TYPE);
		}else{
			for (int i = 0; i < pageViews.size(); i++) {
				ViewGroup view = pageViews.valueAt(i);
				GridView gird = (GridView) view.findViewById(R.id.grid);
				BaseAdapter adapter = (BaseAdapter) gird.getAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void setCountPerPage(int countPerPage) {
		PasterMallSuitPagerAdapter.mCountPerPage = countPerPage;
	}
	
	/**
	 * Null or empty input returns early and keeps the current pages. Otherwise exactly
	 * pageCountSrc empty page lists are created first, so getCount follows the caller's count
	 * rather than the number of items.
	 */
	public void resetDatas(List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> datas, int pageCountSrc) {
		if(PatchProxy.isSupport(new Object[]{datas, new Integer(pageCountSrc)}, this, changeQuickRedirect, false, 1187, new Class[]{List.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{datas, new Integer(pageCountSrc)}, this, changeQuickRedirect, false, 1187, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
		}else{
			if (datas == null || datas.size() == 0){
				return;
			}
	
			this.pageCount = pageCountSrc;
			pageDatas.clear();
			for (int i = 0; i < pageCountSrc; i++) {
				pageDatas.add(new ArrayList<PasterMallBeanDataRecommed.PasterMallRecommedDatas>());
			}
	
			// Ceiling division. For 10 items at 4 per page, 10 / 4 = 2 with remainder 2, giving 3
			// pages.
			int pageCount = datas.size() / mCountPerPage;
			if (datas.size() % mCountPerPage > 0) {
				pageCount++;
			}
	
			for (int i = 0; i < pageCount; i++) {
				List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> pageList = new ArrayList<PasterMallBeanDataRecommed.PasterMallRecommedDatas>();
				// The size check stops the last page short. With 10 items and 4 per page, page 2
				// takes only indices 8 and 9.
				for (int j = 0; j < mCountPerPage && datas.size() > i * mCountPerPage + j; j++) {
					pageList.add(datas.get(i * mCountPerPage + j));
				}
	
				pageDatas.get(i).addAll(pageList);
			}
			// Cached page views are rebound in place because the pager does not ask again for
			// views it already holds. Pages left empty keep whatever they showed before.
			for (int i = 0; i < pageViews.size(); i++) {
				int position = pageViews.keyAt(i);
				if (position < pageDatas.size() && pageDatas.get(position).size() > 0) {
					bindGridView(pageViews.valueAt(i), pageDatas.get(position), position);
				}
			}
			// Lets the ViewPager pick up a changed page count.
			notifyDataSetChanged();
		}
	}

	public void setOnItemPageClickListener(OnItemPageClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1188, new Class[]{}, Integer.TYPE)){
			return ((Integer)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1188, new Class[]{}, Integer.TYPE)).intValue();
		}else{
			return pageDatas.size();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	/**
	 * The page stays in the container and in pageViews. instantiateItem detaches it before adding
	 * it again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		if(PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1189, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)){
			return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1189, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		}else{
			final List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> datas = pageDatas.get(position);
			
			ViewGroup pageView = pageViews.get(position);
			// The grid is bound when the page is first inflated with data, and again by resetDatas.
			// An empty page keeps its loading view.
			if (pageView == null) {
				pageView = (ViewGroup) mLayoutInflater.inflate(R.layout.pastermall_paster_item_of_pager_playtips, container, false);
				pageViews.put(position, pageView);
				if (datas.size() > 0) {
					bindGridView(pageView, datas, position);
				}
			}
	
			// Because destroyItem does not detach pages, a cached page can still be a child of the
			// container. Removing it first avoids the exception addView throws for a view that
			// already has a parent.
			if (pageView.getParent() != null) {
				container.removeView(pageView);
			}
	
			container.addView(pageView);
			return pageView;
		}
	}

	/**
	 * Hides the page's loading view and attaches the data to its grid, creating the grid adapter
	 * only on the first bind. The cell size is handed over only at that point, so later calls to
	 * setCellOfItemViewWidthHeight reach only grids created afterwards.
	 */
	private void bindGridView(View pageView, final List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> datas, final int pageIndex) {
		if(PatchProxy.isSupport(new Object[]{pageView, datas, new Integer(pageIndex)}, this, changeQuickRedirect, false, 1190, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{pageView, datas, new Integer(pageIndex)}, this, changeQuickRedirect, false, 1190, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
		}else{
			View loadingView = pageView.findViewById(R.id.loading);
			loadingView.setVisibility(View.GONE);
			
			GridView gird = (GridView) pageView.findViewById(R.id.grid);
			PasterMallSuitGridOfPagerAdapter adapter = (PasterMallSuitGridOfPagerAdapter) gird.getAdapter();
	
			if (adapter == null) {
				adapter = new PasterMallSuitGridOfPagerAdapter(mContext);
				adapter.setItemViewWidthHeight(itemWidth, itemHeight);
				adapter.addItems(datas);
				gird.setAdapter(adapter);
			} else {
				adapter.resetItems(datas);
			}
	
			// Page 0 gets false; every other page gets true.
			if (pageIndex == 0) {
				adapter.setIsFirstShowEditIcon(false);
			} else {
				adapter.setIsFirstShowEditIcon(true);
			}
	
			// Each of the two setters above and this one makes the grid rebind all its cells, so
			// one bind can redraw the grid several times.
			adapter.setIsInEditMode(isInEditMode);
			
			// The listener is replaced on each bind and captures this bind's list and page index.
			// A click therefore maps its in-page position back to the suit in that same list.
			adapter.setOnSomeGridElementClickListener(new PasterMallSuitGridOfPagerAdapter.OnSomeGridElementClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onItemClick(int inpageIndex) {
					if(PatchProxy.isSupport(new Object[]{new Integer(inpageIndex)}, this, changeQuickRedirect, false, 1191, new Class[]{Integer.TYPE}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{new Integer(inpageIndex)}, this, changeQuickRedirect, false, 1191, new Class[]{Integer.TYPE}, Void.TYPE);
					}else{
						if (itemClickListener != null) {
							itemClickListener.onItemClick(datas.get(inpageIndex), pageIndex, inpageIndex);
						}
					}
				}
			});
		}
	}

	public interface OnItemPageClickListener {
		void onItemClick(PasterMallBeanDataRecommed.PasterMallRecommedDatas suitBean, int pageindex, int inpageIndex);

		void onPageDataChanged();
	}
}
