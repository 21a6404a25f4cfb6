/*
 * Spreads a user's "my play" items over ViewPager pages, each a three-column grid, and loads pages
 * lazily from the server. resetDatas slices a first batch into pages and pads the list with empty
 * pages. instantiateItem inflates and caches each page view, then either binds its items or calls
 * loadNextPage. loadNextPage requests that page, using the previous page's last sort key as a
 * cursor. A successful response appends the items, binds the cached view and notifies the
 * OnItemPageClickListener, while a failure marks the page for another request; after
 * setDestroyed(true) responses are ignored.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterMallMyPlayBean;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallPlaytipsPagerAdapter extends BasePagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ViewPager viewPager;
	/**
	 * Cell size given to each page's grid adapter only when that adapter is created. Call the
	 * setter before pages are bound, because existing grid adapters keep the size they were built
	 * with.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Passed to each page's grid adapter as its edit mode on every bind.
	 */
	private boolean refreshing;
	/**
	 * Checked by both network callbacks before they touch any page.
	 */
	private boolean destroyed;
	/**
	 * Number of padded pages given to the last resetDatas call.
	 */
	private int initialPageCount;
	/**
	 * One item list per page. Its size is the page count the pager shows, and an empty list marks
	 * a page that has not been loaded.
	 */
	private List<List<PasterMallMyPlayBean.PasterMallMyPlayData>> pageDatas = new ArrayList<>();
	/**
	 * Inflated page roots by position, kept for the adapter's lifetime because destroyItem removes
	 * nothing.
	 */
	private SparseArray<ViewGroup> pageViews = new SparseArray<>();
	/**
	 * Positions whose last request failed. loadNextPage clears a position's entry when it starts a
	 * new request.
	 */
	private SparseBooleanArray failedPages = new SparseBooleanArray();
	/**
	 * Static, so every instance of this adapter shares one page size. It must be positive before
	 * resetDatas runs, because resetDatas divides by it.
	 */
	public static int mCountPerPage;
	private final String logTag = PasterMallPlaytipsPagerAdapter.class.getSimpleName();
	private OnItemPageClickListener pageClickListener;

	public PasterMallPlaytipsPagerAdapter(Context context) {
		super(context);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setCellOfItemViewWidthHeight(int width, int height) {
		this.cellWidth = width;
		this.cellHeight = height;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	/**
	 * Returns the live page list rather than a copy, so changes made through it change what the
	 * pager shows.
	 */
	public List<List<PasterMallMyPlayBean.PasterMallMyPlayData>> getDatas() {
		return this.pageDatas;
	}

	/**
	 * Flattens the pages in order: pages [a, b], [c] and [] give [a, b, c].
	 */
	public List<PasterMallMyPlayBean.PasterMallMyPlayData> getRawDatas() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1128, new Class[0], List.class)) {
			return (List<PasterMallMyPlayBean.PasterMallMyPlayData>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1128, new Class[0], List.class);
		} else {
			List<PasterMallMyPlayBean.PasterMallMyPlayData> resultPasters = new ArrayList<>();
			for (List<PasterMallMyPlayBean.PasterMallMyPlayData> pasters : pageDatas) {
				resultPasters.addAll(pasters);
			}
			return resultPasters;
		}
	}

	/**
	 * Redraws every cached page's grid. A page that is still loading has no grid adapter yet and
	 * is skipped.
	 */
	public void refreshAllPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Void.TYPE);
		} else {
			for (int i = 0; i < pageViews.size(); i++) {
				GridView grid = (GridView) pageViews.valueAt(i).findViewById(R.id.grid);
				BaseAdapter adapter = grid.getAdapter() != null ? (BaseAdapter) grid.getAdapter() : null;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void setCountPerPage(int mCountPerPage) {
		PasterMallPlaytipsPagerAdapter.mCountPerPage = mCountPerPage;
	}

	/**
	 * Null or empty data returns at once and leaves the current pages untouched. initialPageCount
	 * must be at least the number of pages datas fills, because pages are filled by index into the
	 * padded list.
	 */
	public void resetDatas(List<PasterMallMyPlayBean.PasterMallMyPlayData> datas, int initialPageCount) {
		if (PatchProxy.isSupport(new Object[]{datas, new Integer(initialPageCount)}, this, changeQuickRedirect, false, 1130, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas, new Integer(initialPageCount)}, this, changeQuickRedirect, false, 1130, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
		} else {
			if (datas == null || datas.size() == 0) {
				return;
			}
			this.initialPageCount = initialPageCount;
			pageDatas.clear();
			for (int i = 0; i < initialPageCount; i++) {
				pageDatas.add(new ArrayList<PasterMallMyPlayBean.PasterMallMyPlayData>());
			}
			// Ceiling division: with 7 items and mCountPerPage 3, pageCount is 3, so with
			// initialPageCount 4 the pages hold 3, 3, 1 and 0 items.
			int pageCount = datas.size() / mCountPerPage;
			if (datas.size() % mCountPerPage > 0) {
				pageCount++;
			}
			for (int i = 0; i < pageCount; i++) {
				List<PasterMallMyPlayBean.PasterMallMyPlayData> listPageItem = new ArrayList<>();
				for (int j = 0; j < mCountPerPage; j++) {
					if (!(datas.size() > (i * mCountPerPage + j))) {
						break;
					}
					listPageItem.add(datas.get(i * mCountPerPage + j));
				}
				pageDatas.get(i).addAll(listPageItem);
			}
			// Cached views are rebound to the new data. A cached page left empty shows its loading
			// view and is requested: in the example above, page index 3 is fetched with page index
			// 2's last sort key and page=4.
			for (int i = 0; i < pageViews.size(); i++) {
				int key = pageViews.keyAt(i);
				// Cached views beyond the new page count are skipped, not removed.
				if (key < pageDatas.size()) {
					bindPageView(pageViews.valueAt(i), pageDatas.get(key), key);
					if (pageDatas.get(key).isEmpty()) {
						pageViews.valueAt(i).findViewById(R.id.loading).setVisibility(View.VISIBLE);
						loadNextPage(key);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setOnItemPageClickListener(OnItemPageClickListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}

	@Override
	public int getCount() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Integer.TYPE)).intValue() : pageDatas.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		Object object;
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1132, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
			object = PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1132, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		} else {
			final List<PasterMallMyPlayBean.PasterMallMyPlayData> listPageDataPages = pageDatas.get(position);
			ViewGroup root = pageViews.get(position);
			// A page is bound or requested when its view is first created, and requested again
			// when its last load failed. Later calls reuse the cached view.
			if (root == null) {
				root = (ViewGroup) mLayoutInflater.inflate(R.layout.pastermall_paster_item_of_pager_playtips, container, false);
				pageViews.put(position, root);
				if (listPageDataPages.size() > 0) {
					bindPageView(root, listPageDataPages, position);
				} else {
					loadNextPage(position);
				}
			} else if (listPageDataPages.isEmpty() && failedPages.get(position)) {
				loadNextPage(position);
			}
			// A cached root may still be attached because destroyItem leaves it in place, so it is
			// removed before addView attaches it again.
			if (root.getParent() != null) {
				container.removeView(root);
			}
			container.addView(root);
			object = root;
		}
		return object;
	}

	/**
	 * Hides the loading view and shows listItemDatas in the page's grid, creating the grid adapter
	 * on the first bind and replacing its items on later binds. The click handler captures
	 * listItemDatas, so positionInPager indexes the list most recently bound.
	 */
	private void bindPageView(View root, List<PasterMallMyPlayBean.PasterMallMyPlayData> listItemDatas, final int position) {
		if (PatchProxy.isSupport(new Object[]{root, listItemDatas, new Integer(position)}, this, changeQuickRedirect, false, 1133, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{root, listItemDatas, new Integer(position)}, this, changeQuickRedirect, false, 1133, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
		} else {
			final List<PasterMallMyPlayBean.PasterMallMyPlayData> listItems = listItemDatas;
			root.findViewById(R.id.loading).setVisibility(View.GONE);

			GridView grid = (GridView) root.findViewById(R.id.grid);
			grid.setNumColumns(3);
			PasterMallPlaytipsGridOfPagerAdapter adapter = (PasterMallPlaytipsGridOfPagerAdapter) grid.getAdapter();
			if (adapter == null) {
				adapter = new PasterMallPlaytipsGridOfPagerAdapter(mContext);
				adapter.setItemViewWidthHeight(cellWidth, cellHeight);
				adapter.addItems(listItems);
				grid.setAdapter(adapter);
			} else {
				adapter.resetItems(listItems);
			}
			if (position == 0) {
				adapter.setIsFirstShowEditIcon(false);
			} else {
				adapter.setIsFirstShowEditIcon(true);
			}
			adapter.setIsInEditMode(refreshing);
			adapter.setOnSomeGridElementClickListener(new PasterMallPlaytipsGridOfPagerAdapter.OnSomeGridElementClickListener() {
				@Override
				public void onItemClick(int positionInPager) {
					if (PatchProxy.isSupport(new Object[]{new Integer(positionInPager)}, this, changeQuickRedirect, false, 1135, new Class[]{Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(positionInPager)}, this, changeQuickRedirect, false, 1135, new Class[]{Integer.TYPE}, Void.TYPE);
					} else if (pageClickListener != null) {
						// Reports the tapped item together with its page position and its index
						// within that page.
						pageClickListener.onItemClick(listItems.get(positionInPager), position, positionInPager);
					}
				}
			});
		}
	}

	/**
	 * Callback for taps on items and for every page whose data arrives from the server.
	 */
	public interface OnItemPageClickListener {
		void onItemClick(PasterMallMyPlayBean.PasterMallMyPlayData values, int pagePosition, int positionInPage);

		void onPageDataChanged();
	}

	// Requests the data of an empty page from the server, continuing after the previous page's last sort key.
	private void loadNextPage(final int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1134, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1134, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Clears any failure mark as the new request starts, so a later failure sets it
			// afresh.
			failedPages.delete(position);
			String nextPageSort = null;
			// The cursor comes from the previous page. For position 0 it clamps to page 0 itself,
			// which is empty whenever a load is needed, so no sort is sent. For position 2, the
			// last item of page 1 supplies sort and the request carries page=3.
			final int pageIndex = (position - 1) < 0 ? 0 : position - 1;
			List<PasterMallMyPlayBean.PasterMallMyPlayData> nextPagerItems = pageDatas.get(pageIndex);
			if (nextPagerItems.size() > 0) {
				nextPageSort = nextPagerItems.get(nextPagerItems.size() - 1).sort;
			}

			HttpLauncher launcher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/play/myplay");
			if (!TextUtils.isEmpty(nextPageSort)) {
				launcher.putParam("sort", nextPageSort);
			}
			launcher.putParam("page", String.valueOf(position + 1));
			launcher.excute(PasterMallMyPlayBean.class);
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				@Override
				public void doSuccess(Object data) {
					if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1136, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1136, new Class[]{Object.class}, Void.TYPE);
					} else if (!destroyed) {
						PasterMallMyPlayBean bean = (PasterMallMyPlayBean) data;
						if (bean.succ && bean.data != null) {
							List<PasterMallMyPlayBean.PasterMallMyPlayData> nextPageItems = bean.data.list;
							// An empty or missing list leaves the page empty without marking it
							// failed, so instantiateItem does not request it again.
							if (pageDatas.get(position) != null && nextPageItems != null && !nextPageItems.isEmpty()) {
								pageDatas.get(position).addAll(nextPageItems);
								if (pageViews.get(position) != null) {
									// The fetched batch is bound. Loads start only for pages that
									// were empty when requested.
									bindPageView(pageViews.get(position), nextPageItems, position);
								}
								if (pageClickListener != null) {
									pageClickListener.onPageDataChanged();
								}
							}
						}
					}
				}

				// Failures mark the page, so it is requested again when next instantiated.
				@Override
				public void doFailure(int errorCode, String msg) {
					if (!destroyed) {
						failedPages.put(position, true);
					}
				}
			});
		}
	}
}
